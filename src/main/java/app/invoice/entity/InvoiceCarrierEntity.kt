/*
 * Row for a stored invoice carrier: id, barcode, name and type.
 */
package app.invoice.entity

data class InvoiceCarrierEntity(
    val id: Int,
    val barcode: String,
    val name: String,
    val type: String
)
