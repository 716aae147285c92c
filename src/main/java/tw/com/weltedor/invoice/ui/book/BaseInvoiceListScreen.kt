/*
 * Renders one page of the carrier invoice list and links its own page view model to the shared
 * parent view model. While this pageIndex is current, an effect passes the index to the page
 * model. It also watches the parent's summary for a carrier card id. It then handles the page's
 * events: list data is shown with the parent's sync state and term, snackbar events show text, and
 * anything else goes to the caller.
 */
@file:JvmName("BaseInvoiceListScreen")

package tw.com.weltedor.invoice.ui.book

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import tw.com.weltedor.invoice.ui.book.InvoiceBookContent as carrierInvoiceContent
import app.invoice.InvoiceSummary
import app.snackbar.showSnackbar
import tw.com.weltedor.invoice.ui.base.ApiViewModel

/**
 * Keying viewModel() by pageIndex gives each page its own InvoiceListViewModel3 in the surrounding
 * store, so pages keep separate state.
 */
@Composable
fun InvoiceListContent(refreshing: Boolean, pageIndex: Int, parentViewModel: InvoiceListViewModel2,
    onBaseInvoiceListEvent: (ApiViewModel.ViewEvent) -> Unit, viewModel: InvoiceListViewModel3 = viewModel(key = pageIndex.toString())
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val coroutineScope = rememberCoroutineScope()
    val uiState by viewModel.stateFlow.collectAsStateWithLifecycle()

    LaunchedEffect(pageIndex) {
        viewModel.setPageIndex(pageIndex = pageIndex)

        val summaryObserver = Observer<Any?> { data ->
            if (data is InvoiceSummary.CarrierInvoiceSummaryData) {
                data.carrierCardId?.let { id ->
                    viewModel.updateCarrierCardId(pageIndex, id)
                }
            }
        }
        parentViewModel.summary.observe(lifecycleOwner, summaryObserver)

        // collect suspends until the effect is cancelled, which happens when pageIndex changes or
        // the content leaves composition, so the finally block is where the summary observer is
        // detached; otherwise every restart would stack another observer.
        try {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is InvoiceListViewModel3.UiEvent.SetUpInvoiceListUiData -> {
                        viewModel.showInvoices(pageIndex, null, null, event.invoices, false)
                        val cardInfo = parentViewModel.syncStates.get(pageIndex)
                        viewModel.updateCardInfo(cardInfo, pageIndex, parentViewModel.currentTermIndex)
                    }
                    is InvoiceListViewModel3.UiEvent.ShowSnackBarUiData -> showSnackbar(coroutineScope, context.getString(event.textRes))
                    else -> onBaseInvoiceListEvent(event) // 交給外層處理
                }
            }
        } finally {
            parentViewModel.summary.removeObserver(summaryObserver)
        }
    }

    carrierInvoiceContent(refreshing, uiState, viewModel::onAction)
}
