/*
 * A term with two star-projected lists, so callers must cast the elements they read.
 */
package app.invoice

data class InvoicePrizeNo(
  val term: Int,
  val carrierInvoiceList: List<*>,
  val prizeNoList: List<*>
)
