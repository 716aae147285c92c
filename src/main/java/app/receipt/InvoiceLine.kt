package app.receipt

/**
 * One item line of an invoice as read from its detail (name, quantity, unit and line price).
 */
data class InvoiceLine(
    val name: String,
    val quantity: Double,
    val unitPrice: Double,
    val totalPrice: Double,
)
