package ui.state

import T0.D1_2

/**
 * No defaults: every field must be supplied on construction.
 */
data class InputInvoiceUiState(
    val invoiceDate: D1_2,
    val invoicePrefix: D1_2,
    val invoiceSuffix: D1_2,
    val invoicePrice: D1_2,
    val randomCode: D1_2,
    val memo: D1_2,
    val invoiceNoError: D1_2,
    val priceError: D1_2,
    val randomCodeError: D1_2,
    val isButtonEnabled: D1_2
)
