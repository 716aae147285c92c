/*
 * Pairs the two prize-update flags, both false by default.
 */
package app.invoice

data class InvoicePrizeHint(
  val isPrizeUpdate: Boolean = false,
  val isEPrizeUpdate: Boolean = false
)
