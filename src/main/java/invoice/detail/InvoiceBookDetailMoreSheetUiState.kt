/*
 * Carries an invoice number for the sheet; it defaults to null when none is given.
 */
package invoice.detail

data class InvoiceBookDetailMoreSheetUiState(
    val invoiceNo: String? = null
)
