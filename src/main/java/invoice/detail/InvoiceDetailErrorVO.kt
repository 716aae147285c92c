/*
 * Error row in the sealed detail hierarchy, carrying an optional message.
 */
package invoice.detail

data class InvoiceDetailErrorVO(val errorMsg: String?) : InvoiceDetailBase()
