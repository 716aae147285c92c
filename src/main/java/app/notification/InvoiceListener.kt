/*
 * Turns each batch of newly synced invoices into period-grouped notifications and posts them to
 * NotificationHub as one flow.
 */
package app.notification

import app.invoice.entity.Invoice
import app.invoice.summary.InvoiceGrouper
import app.invoice.sync.NewInvoiceListener
import kotlinx.coroutines.flow.asFlow

class InvoiceListener : NewInvoiceListener {
  override fun onInvoicesReceived(newInvoices: List<Invoice>) {
    InvoiceGrouper.buildPeriodSections(newInvoices).asFlow()
      .let(NotificationHub::postAll)
  }
}
