package app.invoice.sync

import app.invoice.entity.Invoice

/** Told of the invoices an invoice sync found that were not known before. */
interface NewInvoiceListener {
  fun onInvoicesReceived(newInvoices: List<Invoice>)
}
