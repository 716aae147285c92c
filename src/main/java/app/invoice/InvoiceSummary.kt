/*
 * Two summary variants: one holds an optional invoice task and last term, the other an optional
 * carrier card id.
 */
package app.invoice

import app.model.InvoiceTask

sealed interface InvoiceSummary {
  data class InvoiceSummaryData(
    val invoiceTask: InvoiceTask?,
    val lastHasInvoiceTerm: Int?
  ) : InvoiceSummary

  data class CarrierInvoiceSummaryData(
    val carrierCardId: Int?
  ) : InvoiceSummary
}
