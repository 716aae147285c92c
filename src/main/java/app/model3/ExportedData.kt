package app.model3

/**
 * One exported row, whose totalPrice is supplied rather than computed from quantity and unitPrice.
 */
data class ExportedData(
    val date: String,
    val seller: String,
    val detailName: String,
    val quantity: Double,
    val unitPrice: Double,
    val totalPrice: Double
)
