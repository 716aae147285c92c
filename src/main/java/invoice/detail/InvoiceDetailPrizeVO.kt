/*
 * Prize row with type, description, hint and link texts, plus a task flag.
 */
package invoice.detail

data class InvoiceDetailPrizeVO(
    val prizeType: String,
    val prizeDesc: String,
    val prizeHint: String,
    val linkUrl: String,
    val hasTask: Boolean,
) : InvoiceDetailBase()
