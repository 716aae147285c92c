/*
 * Keeps invoices in memory keyed by invoice number, so adding an invoice whose number is already
 * stored replaces the earlier entry.
 */
package app.invoice3

import app.invoice.entity.Invoice

class InvoiceCache {
    private val invoicesByNo = mutableMapOf<String, Invoice>()

    fun addInvoice(invoice: Invoice) {
        invoicesByNo[invoice.invoNo] = invoice
    }

    fun addInvoices(invoices: List<Invoice>) {
        // If the list holds duplicate numbers, the last one wins.
        invoicesByNo.putAll(invoices.associateBy { it.invoNo })
    }

    fun clear() {
        invoicesByNo.clear()
    }

    fun containsInvoiceNo(invoiceNo: String): Boolean {
        return invoicesByNo.containsKey(invoiceNo)
    }

    fun removeInvoice(invoiceNo: String) {
        invoicesByNo.remove(invoiceNo)
    }
}
