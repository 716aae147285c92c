package app.invoice.ui2

import app.invoice.InvoiceListData
import app.invoice.InvoiceListItem
import app.invoice.entity.Invoice

/**
 * What the invoice book's list sends to its view model. Open (not sealed): the list's own events
 * (InvoiceScreenEvent) extend it, and each view model handles the ones it knows.
 */
abstract class InvoiceUiAction {
    /** An invoice card was tapped: open its detail, paging through [invoices]. */
    data class ShowInvoiceDetail(val detail: InvoiceListData, val invoices: List<Invoice>) : InvoiceUiAction()

    /** Show [items] as the list. */
    data class ReplaceItems(val items: List<InvoiceListItem>) : InvoiceUiAction()

    /** The empty list's FAQ link was tapped. */
    data object OpenFaq : InvoiceUiAction()

    /** The list was pulled to refresh. */
    data object OnRefresh : InvoiceUiAction()

    /** A mission banner was tapped. */
    data class OpenMission(val taskId: Int) : InvoiceUiAction()
}
