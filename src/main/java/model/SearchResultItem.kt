package model

/**
 * One invoice found by the search: its id, date, the item names that matched (or a "no details"
 * text), the seller and amount line, and the invoice itself.
 */
data class SearchResultItem(
    val id: String,
    val date: Int,
    val details: String,
    val sellerAndAmount: String,
    val invoice: Any?,
)
