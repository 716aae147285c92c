/*
 * Memo row tying an optional memo text to its invoice number.
 */
package invoice.detail

data class InvoiceDetailMemoVO(
    val invoiceNo: String,
    val memo: String?
) : InvoiceDetailBase()
