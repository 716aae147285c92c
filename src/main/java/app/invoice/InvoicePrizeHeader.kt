/*
 * The prize summary header row: total price, counts, a carrier flag, an e-prize-done flag and the
 * term.
 */
package app.invoice

data class InvoicePrizeHeader(
  val totalPrice: String,
  val priceSheet: Int,
  val totalSheet: String,
  val hasCarrier: Boolean,
  val isEPrizeDone: Boolean,
  val term: Int
) : InvoiceListItem()
