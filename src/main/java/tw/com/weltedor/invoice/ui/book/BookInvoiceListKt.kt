/*
 * Draws one invoice-book tab and links its own list view model to the shared parent view model.
 * When the tab index is set or changes, it initializes the list model and watches the parent's
 * summary, so that each new summary reloads this tab's invoices with the parent's filter. It then
 * collects the list model's one-shot events and routes them to parent state, snackbars, activity
 * launches or the host callback. Resume events ask for a prize check, and the list state and
 * dialog state feed the drawn content.
 */
package tw.com.weltedor.invoice.ui.book

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import app.dialog.showDialogState
import app.invoice.InvoiceSummary
import app.snackbar.OnLifecycleEvent
import app.snackbar.SnackBarEvent
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import kotlinx.coroutines.flow.onCompletion
import tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailActivity
import tw.com.weltedor.invoice.ui.reward.shop.detail.ShopDetailActivity
import tw.com.weltedor.invoice.ui.web.WebNavigator
import tw.com.weltedor.invoice.util.DeepLinkHandler
import analytics.Analytics

/**
 * The default view model is keyed by the tab index, so each tab index gets its own
 * MyInvoiceViewModel in the same view model store owner.
 */
@Composable
fun InvoiceListContent(
    isVisible: Boolean,
    tabIndex: Int,
    parentViewModel: InvoiceBookViewModel2,
    onBaseInvoiceListEvent: (ApiViewModel.ViewEvent?) -> Unit,
    onShowSnackBar: (SnackBarEvent) -> Unit,
    invoiceListViewModel: MyInvoiceViewModel = viewModel(key = tabIndex.toString())
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // Collected only while the lifecycle is at least STARTED, so list updates stop while the
    // screen is in the background.
    val uiState by invoiceListViewModel.stateFlow.collectAsStateWithLifecycle()

    // Keyed on tabIndex: a new index cancels the running block, which fires onCompletion and
    // removes the old observer, and then starts again with a fresh initialize and a new observer.
    LaunchedEffect(tabIndex) {
        invoiceListViewModel.initialize(tabIndex)

        // LiveData hands an already-set summary to a new observer once the owner is active, so a
        // tab that appears after the summary has loaded still loads its invoices. The filter is
        // read when each summary arrives, not when the observer is created.
        val summaryObserver = Observer<InvoiceSummary> { result ->
            invoiceListViewModel.onSummaryUpdated(result)
            invoiceListViewModel.loadInvoices(
                tabIndex,
                filter = parentViewModel.filter
            )
        }
        parentViewModel.summary.observe(lifecycleOwner, summaryObserver)

        // collect suspends until the effect is cancelled, so nothing placed after it in this block
        // would run. The observer above has to be registered before it.
        // The host's lifecycle outlives this tab: its observer goes when the effect ends (the tab
        // leaves the pager or tabIndex changes), so a tab shown again adds only its new one.
        invoiceListViewModel.eventFlow.onCompletion {
            // onCompletion also runs when the collection is cancelled, so the observer is removed
            // on either ending.
            parentViewModel.summary.removeObserver(summaryObserver)
        }.collect { action ->
            when (action) {
                is ApiViewModel.UiEvent.LoadingEvent -> {
                    // The loading flag lives in the parent, so it shows whichever tab reported
                    // last.
                    parentViewModel.loadingState.value = action.isLoading
                }

                is ApiViewModel.UiEvent.ErrorEvent -> {
                    onShowSnackBar(
                        SnackBarEvent(
                            message = action.message
                        )
                    )
                }

                is MyInvoiceViewModel.MyInvoiceEvent.CheckPrizeUpdate -> {
                    parentViewModel.checkPrizeType(action.currentTerm, action.checkType)
                }

                is MyInvoiceViewModel.MyInvoiceEvent.StartMissionDetail -> {
                    MissionDetailActivity.startWithMission(
                        context,
                        action.task.taskId,
                        action.entry
                    )
                }

                is MyInvoiceViewModel.MyInvoiceEvent.StartShopDetail -> {
                    ShopDetailActivity.launch(
                        context,
                        action.task,
                        action.entry
                    )
                }

                is MyInvoiceViewModel.MyInvoiceEvent.NavigateToTarget -> {
                    // If the target cannot be parsed, the event is dropped and nothing opens.
                    DeepLinkHandler.parseTarget(
                        action.targetPage
                    )?.let {
                        DeepLinkHandler.openMainTabWithDeeplink(context, it)
                    }
                }

                is MyInvoiceViewModel.MyInvoiceEvent.StartWebView -> {
                    val clickableWeb = action.task
                    val website = action.url
                    clickableWeb.let {
                        // Tracking fields or script that are missing are passed as empty strings.
                        WebNavigator.openMission(
                            context = context,
                            url = website,
                            tid = it.taskId.toString(),
                            page = "myinvoice",
                            finishMissionEvent = it.trackingLog?.target?.toString() ?: "",
                            missionBackEvent = it.trackingLog?.audience?.toString() ?: "",
                            javascript = it.externalJs ?: ""
                        )
                    }
                }

                is MyInvoiceViewModel.MyInvoiceEvent.SetUpInvoiceListUiData -> {
                    // The mission banner is always off in this path.
                    invoiceListViewModel.refreshInvoiceList(
                        tabIndex,
                        invoiceList = action.invoices,
                        highlightedPeriod = parentViewModel.lastPrizeId,
                        missionBannerEnabled = false
                    )

                    // Only the tab that is currently loading and waiting for a refresh is handled
                    val syncState = parentViewModel.syncStates[tabIndex].takeIf {
                        tabIndex == parentViewModel.currentTermIndex && it?.isRefresh == true && it.canSyncFromMOF
                    }

                    if (syncState != null) {
                        // Example: tabIndex 2 is the current term, and its sync state has
                        // isRefresh true and canSyncFromMOF true. The flag is cleared and the
                        // snackbar shows once. The next list set-up for tab 2 finds isRefresh
                        // false and shows nothing.
                        parentViewModel.syncStates[tabIndex].apply {
                            this?.isRefresh = false
                        }
                        parentViewModel.showNotAvailableSnackBar()
                    }
                }

                is MyInvoiceViewModel.MyInvoiceEvent.UpdatePrizeStatus -> {
                    parentViewModel.prizeStatus = action.prizeStatus
                }

                is MyInvoiceViewModel.MyInvoiceEvent.OnTaskCollecting -> {
                    // The arguments are positional: action.isLoading fills the fourth slot, which
                    // the set-up branch fills by name with missionBannerEnabled.
                    invoiceListViewModel.refreshInvoiceList(
                        tabIndex,
                        action.invoices,
                        parentViewModel.lastPrizeId,
                        action.isLoading
                    )
                }

                is MyInvoiceViewModel.MyInvoiceEvent.OnTaskCollectedSuccess -> {
                    onShowSnackBar(
                        SnackBarEvent(
                            message = action.content,
                            actionLabel = "查看",
                            onAction = {
                                action.target?.let {
                                    DeepLinkHandler.openMainTabWithDeeplink(context, it)
                                }
                                Analytics.logEvent("list_remind_cta")
                            }
                        )
                    )

                    // Terms are reloaded as soon as the snackbar is shown, without waiting for a
                    // tap.
                    parentViewModel.initializeTerms()
                }

                else -> {
                    // Every event not matched above, including base ApiViewModel events other than
                    // loading and error, goes to the host.
                    onBaseInvoiceListEvent(action)
                }
            }
        }
    }

    // This fires on every resume, including the return from an activity launched above, so the
    // prize check runs again for this tab.
    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                invoiceListViewModel.onPrizeCheckRequested(
                    tabIndex
                )
            }

            else -> {}
        }
    }

    InvoiceBookContent(
        isVisible,
        uiState,
        invoiceListViewModel::onAction
    )

    // Unlike uiState, this is collected without lifecycle awareness, so dialog state is still
    // followed while the screen is stopped.
    val dialogState by invoiceListViewModel.uiState3.collectAsState()
    showDialogState(dialogState)
}
