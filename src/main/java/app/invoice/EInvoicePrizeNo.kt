/*
 * Prize-check state that pairs a list of prize numbers with the prize type being checked.
 */
package app.invoice

data class EInvoicePrizeNo(
  val invoicePrizeNo: List<InvoicePrizeNo>,
  val checkType: PrizeType
) : InvoicePrizeState()
