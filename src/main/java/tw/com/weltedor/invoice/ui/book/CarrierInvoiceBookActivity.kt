/*
 * Shows one carrier's invoice book: a Compose page with a top bar over a paged invoice list, all
 * driven by the activity-scoped InvoiceListViewModel2. start() puts a card id and name into the
 * intent, and contentSlot reads them back. On ON_CREATE the id picks the first page, EventBus
 * events are routed to handleAppEvent, and a back callback is registered. Events from the screen
 * either show snackbars in the composable's scope or go to handleBookEvent, which opens URLs or
 * the terms flow. On ON_DESTROY the view model's sync listener is unregistered.
 */
package tw.com.weltedor.invoice.ui.book

import analytics.Analytics
import android.content.Context
import android.content.Intent
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.lifecycle.Lifecycle
import app.backbar.topAppBar
import app.snackbar.OnLifecycleEvent
import app.snackbar.SnackBarEvent
import app.snackbar.showSnackbar
import kotlinx.coroutines.CoroutineScope
import app.resources2.AppEvent
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.util.EventBus

class CarrierInvoiceBookActivity : CarrierInvoiceBookActivityBase() {
    /**
     * Scoped to the activity, so BookScreen and every page's InvoiceListContent share this one
     * instance.
     */
    private val viewModel by viewModels<InvoiceListViewModel2>()

    @Composable
    private fun BookScreen(title: String, onBackPressed: () -> Unit) {
        // Tied to BookScreen's composition, so snackbars launched in it are cancelled when the
        // screen leaves composition.
        val coroutineScope = rememberCoroutineScope()

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.page_background))
        ) {
            topAppBar(title = title, onBackPressed = onBackPressed)

            // The trailing lambda renders one page, passing its page index, loading flag and event
            // callback on to InvoiceListContent.
            InvoiceBookScreen(
                viewModel = viewModel,
                onNextPageSelected = {
                    Analytics.logEvent("carrierInvoice_monthNext_click_")
                },
                onPreviousPageSelected = {
                    Analytics.logEvent("carrierInvoice_monthPrevious_click_")
                },
                onShowSnackBar = { event -> handleSnackBar(coroutineScope, event) },
                onEventCollect = { event -> handleBookEvent(event) },
            ) { scope, loadingState, onBaseInvoiceListEvent ->
                InvoiceListContent(
                    refreshing = loadingState,
                    pageIndex = scope,
                    parentViewModel = viewModel,
                    onBaseInvoiceListEvent = onBaseInvoiceListEvent,
                )
            }
        }
    }

    private fun handleSnackBar(coroutineScope: CoroutineScope, event: SnackBarEvent) {
        showSnackbar(coroutineScope, event.message, type = event.type)
    }

    private fun handleAppEvent(event: AppEvent) {
        // Input and deletion both jump to the page of the affected invoice term; any event not
        // listed here is ignored.
        when (event) {
            is AppEvent.InvoiceInput ->
                viewModel.setCurrentPage(event.invoiceTerm)

            is AppEvent.InvoiceDeleted ->
                viewModel.setCurrentPage(event.invoiceTerm)

            // Updated offer items only start a sync; the page is left as it is.
            AppEvent.OfferItemUpdated -> viewModel.triggerSyncTask()

            is AppEvent.NewInvoiceClicked ->
                viewModel.removeInvoice(event.invoiceNo)

            is AppEvent.InvoiceListUpdated -> viewModel.reloadLastPrizeId()

            else -> {}
        }
    }

    private fun handleBookEvent(event: ApiViewModel.ViewEvent) {
        when (event) {
            is InvoiceBookViewModel.Effect.OpenChrome -> {
                helper.openUrl(this, event.url, event.useExternalBrowser)
            }

            is ApiViewModel.UiEvent.ShowForceAgreementDialog -> {
                // Only a true flag opens the terms flow; a false one is ignored rather than
                // closing anything.
                if (event.isShow) {
                    dispatchTermsOpen()
                }
            }

            else -> {}
        }
    }

    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        val cardName = intent.extras?.getString("CARDNAME").orEmpty()

        OnLifecycleEvent { _, event ->
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    intent.extras?.let {
                        // Runs only when extras exist; a missing CARDID then falls back to 0. For
                        // example, start(ctx, 5, "A") opens page 5.
                        viewModel.setCurrentPage(it.getInt("CARDID", 0))
                    }

                    EventBus.observe(this@CarrierInvoiceBookActivity, ::handleAppEvent)

                    // Handles every back press, including the top bar button via onBackPressed(),
                    // so each exit is logged once before finish().
                    onBackPressedDispatcher.addCallback {
                        Analytics.logEvent("carrierInvoice_backToPrevious_click_")
                        finish()
                    }
                }

                Lifecycle.Event.ON_RESUME -> {
                    // Logged on every resume, so returning from another screen counts as another
                    // page view.
                    Analytics.logEvent("carrierInvoice__pageview_")
                }

                Lifecycle.Event.ON_DESTROY -> {
                    viewModel.unregisterSyncListener()
                }

                else -> {}
            }
        }

        // The top bar's back button goes through the dispatcher so the registered callback handles it.
        BookScreen(title = cardName) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    companion object {
        /**
         * Both extras are read by contentSlot; a missing name gives an empty title.
         */
        fun start(context: Context, cardId: Int, cardName: String) {
            val intent = Intent(context, CarrierInvoiceBookActivity::class.java)
            intent.putExtra("CARDID", cardId)
            intent.putExtra("CARDNAME", cardName)
            context.startActivity(intent)
        }
    }
}
