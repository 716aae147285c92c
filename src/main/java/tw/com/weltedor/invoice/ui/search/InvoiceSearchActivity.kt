/*
 * Fills the base activity's content slot with a query field, recent queries, sort and FAQ buttons,
 * and a lazy result list. Everything shown is read from viewModel.getUiState(). Every user action
 * becomes a SearchAction sent to handleAction. One-off results come back through eventFlow: scroll
 * to top, open a web page, or open an invoice's detail. The event collector starts right after the
 * initial load is requested.
 */
package tw.com.weltedor.invoice.ui.search

import android.content.Context
import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import model.SortOrder
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity

/**
 * Searches the stored invoices by item, seller or number (InvoiceSearchViewModel): the query
 * field, the recent queries, the results in the chosen order, and a tap opens the invoice.
 */
class InvoiceSearchActivity : BaseInvoiceSearchActivity() {

    /**
     * Activity-scoped, so the query, results and history survive rotation.
     */
    private val viewModel: InvoiceSearchViewModel by viewModels()

    /**
     * The padding the base screen passes in is applied to the content, so it does not run under
     * the base screen's bars.
     */
    override val contentSlot: @Composable (PaddingValues) -> Unit = { padding ->
        val listState = rememberLazyListState()
        LaunchedEffect(Unit) {
            // The initial load is requested before collecting starts, inside the same one-time
            // effect, so it is not requested again on recomposition.
            viewModel.loadInitialData()
            viewModel.eventFlow.collect { event ->
                when (event) {
                    // Jumps without animation. The list state is remembered in this slot, so the
                    // jump reaches the list drawn below.
                    InvoiceSearchViewModel.SearchEvent.ScrollToTop -> listState.scrollToItem(0)
                    is InvoiceSearchViewModel.SearchEvent.OpenWebView ->
                        helper.openUrl(this@InvoiceSearchActivity, event.url)
                    is InvoiceSearchViewModel.SearchEvent.EnterInvoiceBookDetail ->
                        InvoiceBookDetailActivity.start(this@InvoiceSearchActivity, event.invoiceDetailIntentData)
                    else -> Unit
                }
            }
        }
        SearchContent(Modifier.padding(padding), listState)
    }

    @Composable
    private fun SearchContent(modifier: Modifier, listState: androidx.compose.foundation.lazy.LazyListState) {
        val state = viewModel.getUiState()
        Column(modifier = modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The field shows the view model's query, so each keystroke must go through
            // QueryChanged; otherwise the typed text would not appear.
            OutlinedTextField(
                value = state.query.value,
                onValueChange = { viewModel.handleAction(SearchAction.QueryChanged(it)) },
                label = { Text(stringResource(R.string.invoice_search_hint)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag("search_query")
            )
            // Recent queries show only while the field is blank or whitespace, and only if there
            // are any. Choosing one fills the field, which then hides the list.
            if (state.query.value.isBlank() && state.searchHistory.isNotEmpty()) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(stringResource(R.string.invoice_search_history), modifier = Modifier.weight(1f))
                    Text(
                        stringResource(R.string.invoice_search_clear_history),
                        modifier = Modifier.clickable { viewModel.handleAction(SearchAction.RecordDelete) }
                    )
                }
                state.searchHistory.forEach { record ->
                    Text(record, modifier = Modifier.fillMaxWidth()
                        .clickable { viewModel.handleAction(SearchAction.QueryChanged(record)) }
                        .padding(vertical = 4.dp))
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = { viewModel.handleAction(SearchAction.SortClick) }) {
                    Text(stringResource(sortLabel(state.sortOrder.value)))
                }
                TextButton(onClick = { viewModel.handleAction(SearchAction.FaqClick) }) {
                    Text(stringResource(R.string.invoice_search_faq))
                }
            }
            LazyColumn(state = listState, modifier = Modifier.fillMaxSize().testTag("search_results")) {
                // Keys are item ids, so ids must be unique; a duplicate key makes LazyColumn
                // throw. The index passed on tap is the row's position in the current results.
                itemsIndexed(state.results, key = { _, item -> item.id }) { index, item ->
                    Column(
                        modifier = Modifier.fillMaxWidth()
                            .clickable { viewModel.handleAction(SearchAction.OpenInvoiceDetail(index)) }
                            .padding(vertical = 8.dp)
                    ) {
                        Text(item.sellerAndAmount)
                        Text(item.details)
                    }
                    HorizontalDivider()
                }
            }
        }
        // Dismissing sets the flag directly. Choosing an order goes through SortSelected instead,
        // and it is up to the view model to close the sheet then.
        if (state.showSortSheet.value) {
            AlertDialog(
                onDismissRequest = { state.showSortSheet.value = false },
                confirmButton = {},
                title = { Text(stringResource(R.string.invoice_search_sort)) },
                text = {
                    Column {
                        // The dialog lists every SortOrder in declaration order, each with its
                        // label from sortLabel.
                        SortOrder.entries.forEach { order ->
                            Text(
                                stringResource(sortLabel(order)),
                                modifier = Modifier.fillMaxWidth()
                                    .clickable { viewModel.handleAction(SearchAction.SortSelected(order)) }
                                    .padding(vertical = 12.dp)
                            )
                        }
                    }
                }
            )
        }
    }

    /**
     * The when covers every case with no else, so a new SortOrder will not compile until it gets a
     * label here.
     */
    private fun sortLabel(order: SortOrder): Int = when (order) {
        SortOrder.DateNearToFar -> R.string.invoice_search_sort_date_desc
        SortOrder.DateFarToNear -> R.string.invoice_search_sort_date_asc
        SortOrder.PriceHighToLow -> R.string.invoice_search_sort_price_desc
        SortOrder.PriceLowToHigh -> R.string.invoice_search_sort_price_asc
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, InvoiceSearchActivity::class.java))
        }
    }
}
