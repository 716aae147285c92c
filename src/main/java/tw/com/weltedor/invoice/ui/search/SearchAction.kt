/*
 * The search screen's requests. OpenInvoiceDetail carries a row position in the current results,
 * not an invoice id.
 */
package tw.com.weltedor.invoice.ui.search

import model.SortOrder

/** What the invoice search screen sends to InvoiceSearchViewModel.handleAction. */
sealed class SearchAction {
    data class QueryChanged(val query: String) : SearchAction()
    data class OpenInvoiceDetail(val index: Int) : SearchAction()
    data object SortClick : SearchAction()
    data class SortSelected(val sortOrder: SortOrder) : SearchAction()
    data object RecordDelete : SearchAction()
    data object FaqClick : SearchAction()
}
