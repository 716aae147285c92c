/*
 * Holds each invoice form field as its own Compose state, so fields change without replacing this
 * object. The invoice number is split into prefix and suffix, and the errors are nullable strings.
 */
package ui.state

import androidx.compose.runtime.MutableState

data class InputInvoiceUiState(
    val invoiceDate: MutableState<String>,
    val invoicePrefix: MutableState<String>,
    val invoiceSuffix: MutableState<String>,
    val invoicePrice: MutableState<String>,
    val randomCode: MutableState<String>,
    val memo: MutableState<String>,
    val invoiceNoError: MutableState<String?>,
    val priceError: MutableState<String?>,
    val randomCodeError: MutableState<String?>,
    val isButtonEnabled: MutableState<Boolean>
)
