/*
 * A list header row with a month label, total price text and two flags.
 */
package app.invoice

data class InvoiceListHeader(
  val month: String,
  val totalPrice: String,
  val isPrize: Boolean,
  val isTop: Boolean
) : InvoiceListItem()
