/*
 * Passes carrier invoice data to the shared InvoiceList composable: carrierInvoiceContent unpacks
 * an InvoiceListUiState into the empty view, items and refresh flag, and carrierInvoiceList adds a
 * fixed reloadEvent string.
 */
package app.carrier.invoice

import androidx.compose.runtime.Composable
import app.invoice.InvoiceListUiState
import app.invoice2.InvoiceList
import app.invoice.InvoiceListItem
import app.invoice.ui2.InvoiceUiAction as InvoiceListAction
import tw.com.weltedor.invoice.ui.book.FaqItemBase

@Composable
fun carrierInvoiceList(
    isEnabled: Boolean,
    emptyView: FaqItemBase?,
    invoiceList: List<InvoiceListItem>,
    onAction: (InvoiceListAction) -> Unit,
    isRefreshing: Boolean
) {
    // The first five arguments are positional, so reordering InvoiceList's parameters would
    // silently misroute them.
    InvoiceList(
        isEnabled,
        emptyView, invoiceList, onAction, isRefreshing,
        reloadEvent = "carrierInvoice_pull_reload_"
    )
}

@Composable
fun carrierInvoiceContent(
    isEnabled: Boolean,
    uiState: InvoiceListUiState,
    onAction: (InvoiceListAction) -> Unit
) {
    carrierInvoiceList(
        isEnabled,
        uiState.emptyView, uiState.invoiceList, onAction, uiState.isRefreshing
    )
}
