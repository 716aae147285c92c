/*
 * Shows invoice terms as pages of a horizontal pager, topped by a navigation bar, a policy banner
 * and several dialogs. Events that BaseScreen collects from the view model go to onViewNowEvent:
 * errors become snackbars, list events fill termsState and scroll the pager, and any other event
 * goes to onEventCollect. Each page's content receives onEvent, which opens activities, dialogs or
 * browser tabs, or calls back into the view model. When the page changes, the screen reports the
 * direction to the caller and passes the selected term to the view model. Lifecycle callbacks
 * subscribe to the EventBus on create and reload terms and member state on every resume.
 */
package tw.com.weltedor.invoice.ui.book

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.snackbar.ContentScaffoldSimple as BaseScreen
import app.snackbar.OnLifecycleEvent
import app.snackbar.SnackBarEvent
import app.snackbar.SnackbarType
import app.preferences.AppPreferences as AppFlagsDefaults
import app.decor.HintDialogFragment
import app.ui.policy.BannerStyle as PolicyLayout
import app.ui.policy.PolicyScreen
import app.brimefen.PolicyDialog
import app.prize.state.SharingDialog
import app.prize.state.SharingDialogState
import resources.R
import app.zenvafen.BannerState as ZenvaFenUiState
import app.theme2.pageTitleTextStyle
import app.invoice.FixedTopUiState
import tw.com.weltedor.invoice.ui.base.ApiViewModel.UiEvent.ErrorEvent
import tw.com.weltedor.invoice.ui.base.ApiViewModel.ViewEvent as UiEvent
import tw.com.weltedor.invoice.ui.book.InvoiceBookViewModel.Effect
import tw.com.weltedor.invoice.ui.book.InvoiceListViewModel.InvoiceListEvent
import invoicebook.InvoiceBookAction
import tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity
import tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailActivity
import tw.com.weltedor.invoice.util.CarrierPasswordDialog
import tw.com.weltedor.invoice.util.CustomTabsLauncher
import tw.com.weltedor.invoice.util.EventBus

@Composable
fun InvoiceBookScreen(
    viewModel: InvoiceListViewModel,
    onNextPageSelected: () -> Unit,
    onPreviousPageSelected: () -> Unit,
    onShowSnackBar: (SnackBarEvent) -> Unit,
    onEventCollect: (UiEvent) -> Unit,
    invoiceListContent: @Composable (term: Int, isInViewPage: Boolean, onEventCollect: (UiEvent) -> Unit) -> Unit
) {
    // Event callbacks are plain lambdas, not suspend functions, so pager scrolls are launched in
    // this composition-bound scope.
    val scope: CoroutineScope = rememberCoroutineScope()
    val context: Context = LocalContext.current
    val fixedTopUiStateState = viewModel.uiState.collectAsStateWithLifecycle()
    // The terms start empty, so the pager has zero pages and is not composed until an
    // UpdateInvoiceTerms event supplies the list.
    val termsState = remember { mutableStateOf(emptyList<Int>()) }
    // initialPage is read only once, while termsState is still empty, so it resolves to 0 and real
    // positioning is done later by scrollToPage. The pageCount lambda reads termsState, so
    // replacing the list changes the page count.
    val pagerState =
        rememberPagerState(initialPage = if (termsState.value.size - 1 >= 0) termsState.value.size - 1 else 0,
            pageCount = { termsState.value.size })
    val headerState = viewModel.contentState.collectAsStateWithLifecycle()
    val countState = viewModel.agreementViewModel.countFlow.collectAsStateWithLifecycle()
    // -1 means no page has been positioned yet; it suppresses the first forward callback and keeps
    // page content hidden until the first UpdateInvoiceTerms scroll finishes.
    val currentPage = remember { mutableIntStateOf(-1) }
    // The detail page is started through this launcher so that its result comes back here; only a
    // result code of 1 shows the modification snackbar.
    val activityResultLauncher = rememberLauncherForActivityResult(
        contract =
            ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == 1) {
                onShowSnackBar(SnackBarEvent(
                    context.getString(R.string.snackbar_invoice_modify_result_text),
                    type = SnackbarType.Check
                ))
            }
        })
    // Handles effects raised from inside a page's list content; effect types not listed here are
    // ignored.
    val onEvent = { event: UiEvent ->
        when (event) {
            is Effect.StartToInvoiceDetailPage -> {
                InvoiceBookDetailActivity.startForResult(
                    context,
                    activityResultLauncher,
                    event.invoiceDetailIntentData
                )
            }

            is Effect.StartToSharingActivity -> {
                // The term is passed twice: directly, and through the value that
                // notifyPeriodChanged returns for it, which is evaluated before updateAgreement
                // runs.
                viewModel.agreementViewModel.updateAgreement(
                    event.prizeHeader.term,
                    viewModel.notifyPeriodChanged(event.prizeHeader.term)
                )
            }

            is Effect.OnCountDownBoardClick -> {
                HintDialogFragment.show(dialog = event.hintDialogData, context = context)
            }

            is Effect.OpenChrome -> {
                CustomTabsLauncher(context).openUrl(context, event.url, event.useExternalBrowser)
            }

            is Effect.CheckBarcodePassword -> {
                viewModel.showMemberError()
            }

            is Effect.CheckNoticeItemState -> {
                viewModel.refreshNoticeState()
            }

            is Effect.CheckPolicyState -> {
                viewModel.updateMemberStatus(event.member)
            }

            is Effect.OpenMissionDetailPage -> {
                MissionDetailActivity.startWithTaskId(context, event.taskId)
            }

            else -> {}
        }
    }
    // Handles events emitted by the view model through BaseScreen.
    val onViewNowEvent = { event: UiEvent ->
        when (event) {
            is ErrorEvent -> {
                onShowSnackBar(SnackBarEvent(event.message))
            }

            is InvoiceListEvent -> {
                when (event) {
                    is InvoiceListEvent.SelectPrevious -> {
                        // Prevents scrolling before the first page; the guard reads currentPage at
                        // event time, before the launched animation runs.
                        if (pagerState.currentPage > 0) {
                            scope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage - 1)
                            }
                        }
                    }

                    is InvoiceListEvent.SelectNext -> {
                        // Prevents scrolling past the last page, whose index is pageCount - 1.
                        if (pagerState.currentPage < pagerState.pageCount - 1) {
                            scope.launch {
                                pagerState.animateScrollToPage(pagerState.currentPage + 1)
                            }
                        }
                    }

                    is InvoiceListEvent.UpdateInvoiceTerms -> {
                        // Example with terms [a, b, c]: currentTerm b gives index 1; a currentTerm
                        // not in the list gives indexOf -1, which is coerced to 0; a negative
                        // currentTerm selects the last page, 2.
                        val pagePosition = event.currentTerm
                        termsState.value = event.terms
                        // An empty term list is stored but causes no scroll, and the pager is then
                        // not shown.
                        if (termsState.value.isNotEmpty()) {
                            val position =
                                if (pagePosition >= 0) termsState.value.indexOf(pagePosition)
                                    .coerceAtLeast(0) else termsState.value.size - 1
                            scope.launch {
                                pagerState.scrollToPage(position)
                                currentPage.intValue = position
                            }
                        }
                    }
                }
            }

            else -> {
                onEventCollect.invoke(event)
            }
        }
    }
    OnLifecycleEvent { owner, event ->
        when (event) {
            Lifecycle.Event.ON_CREATE -> {
                // The observation is bound to the lifecycle owner, and each app event is wrapped
                // as an AppEventAction for the view model.
                EventBus.observe(owner) { appUiEvent ->
                    viewModel.dispatchAction(InvoiceBookAction.AppEventAction(appUiEvent))
                }
            }

            Lifecycle.Event.ON_RESUME -> {

                // Runs on every resume, not just the first, so terms are reinitialized whenever
                // the screen returns to the foreground.
                viewModel.initializeTerms()

                // With a stored member id, member data is loaded; without one, only the notice
                // state is refreshed.
                if (AppFlagsDefaults.hasMemberId()) {
                    viewModel.loadMember()
                } else {
                    viewModel.refreshNoticeState()
                }
            }

            else -> {}
        }
    }
    // Reruns whenever the pager's current page changes, whether from a swipe or a programmatic
    // scroll. Example: recorded page 2 and pager at 3 calls onNextPageSelected and then records 3.
    // The forward check skips the unset -1 value, and the backward check cannot fire then because
    // no page index is below -1.
    LaunchedEffect(key1 = pagerState.currentPage, block = {
        if (termsState.value.isNotEmpty()) {
            if (currentPage.intValue != -1 && pagerState.currentPage > currentPage.intValue) {
                onNextPageSelected()
            }
            if (pagerState.currentPage < currentPage.intValue) {
                onPreviousPageSelected()
            }
            currentPage.intValue = pagerState.currentPage
        }
        termsState.value.getOrNull(pagerState.currentPage)?.let {
            viewModel.setCurrentTermIndex(it)
        }
    })
    // onViewNowEvent is passed to BaseScreen, which is how view model events reach the pager logic
    // above.
    BaseScreen(viewModel, onViewNowEvent) {
        InvoiceListScreenContent(fixedTopUiState = fixedTopUiStateState.getUiState(),
            terms = getTerms(termsState),
            pagerState = pagerState,
            onAction = viewModel::dispatchAction,
            invoiceListContent = { term, isInCurrentPage ->
                if (currentPage.intValue != -1) {
                    invoiceListContent(term, isInCurrentPage, onEvent)
                }
            })
        CarrierPasswordDialog.showCarrierPasswordDialog(context, viewModel.errorVisible)
        val headerUi = headerState.getHeaderState()
        PolicyDialog(
            isShown = viewModel.visibleState,
            title = headerUi.title,
            description = headerUi.description,
        ) { action ->
            viewModel.dispatchAction(InvoiceBookAction.PolicyAction(action))
        }
        // The sharing dialog is composed only while isShow is true and a term is present; the null
        // check above is what the !! relies on.
        val countUi = countState.getCountState()
        if (countUi.isShow && countUi.term != null) {
            SharingDialog(
                prizeCount = countUi.term!!,
                showBadge = countUi.showEPrizeHint,
                onDismissRequest = {
                    viewModel.agreementViewModel.dismiss()
                },
            )
        }
    }
}

/**
 * These helpers only read the current value of each State; reading it inside the BaseScreen
 * content lambda ties recomposition to these states.
 */
private fun State<FixedTopUiState>.getUiState(): FixedTopUiState {
    return this.value
}

private fun State<ZenvaFenUiState>.getHeaderState(): ZenvaFenUiState = this.value

private fun State<SharingDialogState>.getCountState(): SharingDialogState = this.value

private fun getTerms(terms: MutableState<List<Int>>): List<Int> {
    return terms.value
}

@Composable
private fun InvoiceListScreenContent(
    fixedTopUiState: FixedTopUiState,
    terms: List<Int>,
    pagerState: PagerState,
    onAction: (InvoiceBookAction) -> Unit,
    invoiceListContent: @Composable (term: Int, isInCurrentPage: Boolean) -> Unit,
) {
    // Stacks the navigation bar, the policy banner and, when terms exist, the pager.
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        PageNavigationBar(fixedTopUiState.termTitle,
            fixedTopUiState.nextIconEnable,
            fixedTopUiState.previousIconEnable,
            onAction)
        // Tapping the policy banner dispatches ShowTermsSheet rather than handling the sheet
        // locally.
        PolicyScreen(
            hasSeenAlert = fixedTopUiState.showNotice,
            alert = fixedTopUiState.noticeType,
            colorConfig = PolicyLayout.FULL_WIDTH,
            onShowPolicy = { onAction(InvoiceBookAction.ShowTermsSheet) },
        )
        // The pager is left out entirely for an empty term list, so no page index is resolved
        // against an empty list.
        if (terms.isNotEmpty()) {
            HorizontalPager(state = (pagerState),
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.Top) {
                // getOrNull skips a page index that has no term, for example while the list is
                // being replaced. isInCurrentPage is true only for the pager's current page.
                terms.getOrNull(it)?.let { invoiceTerm ->
                    invoiceListContent.invoke(invoiceTerm, pagerState.currentPage == it)
                }
            }
        }
    }
}

/**
 * Both arrows dispatch page actions to the view model instead of scrolling the pager directly;
 * their enabled flags come from FixedTopUiState.
 */
@Composable
private fun PageNavigationBar(
    invoiceTitle: String,
    nextIconEnable: Boolean,
    previousIconEnable: Boolean,
    onAction: (InvoiceBookAction) -> Unit,
) {
    // Each arrow has its own interaction source, so its press state can be read for the tint;
    // indication is null, so the tint change is the only press feedback.
    val backInteractionSource = remember { MutableInteractionSource() }
    val isBackPressed by backInteractionSource.collectIsPressedAsState()

    val nextInteractionSource = remember { MutableInteractionSource() }
    val isNextPressed by nextInteractionSource.collectIsPressedAsState()
    // The base color is resolved once and used for whichever arrow is disabled.
    val iconBaseColor = colorResource(R.color.page_nav_icon)

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(colorResource(R.color.page_nav_background)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The previous arrow reuses the next-arrow drawable, rotated 180 degrees.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_next),
            contentDescription = "previous page",
            modifier = Modifier
                .padding(start = 16.dp)
                .size(16.dp)
                .rotate(180f)
                .clickable(
                    interactionSource = backInteractionSource,
                    indication = null,
                    enabled = previousIconEnable,
                    onClick = { onAction(InvoiceBookAction.PreviousPage) }
                ),
            tint = when {
                isBackPressed -> colorResource(R.color.page_nav_icon_highlight).copy(alpha = 0.24f)  // 按下：透明度 24%
                !previousIconEnable -> iconBaseColor                                                 // 禁用：維持原色
                else -> colorResource(R.color.page_nav_icon_highlight).copy(alpha = 1f)              // 啟用未按下：透明度 100%
            }
        )
        // Equal-weight spacers on both sides keep the title centered between the two arrows.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = invoiceTitle,
            color = colorResource(R.color.page_nav_title),
            style = pageTitleTextStyle()
        )
        Spacer(modifier = Modifier.weight(1f))
        // Mirrors the previous arrow without rotation, but uses the next-enable flag and
        // dispatches NextPage.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_next),
            contentDescription = "next page",
            modifier = Modifier
                .padding(end = 16.dp)
                .size(16.dp)
                .clickable(
                    interactionSource = nextInteractionSource,
                    indication = null,
                    enabled = nextIconEnable,
                    onClick = { onAction(InvoiceBookAction.NextPage) }
                ),
            tint = when {
                isNextPressed -> colorResource(R.color.page_nav_icon_highlight).copy(alpha = 0.24f)  // 按下：透明度 24%
                !nextIconEnable -> iconBaseColor                                                     // 禁用：維持原色
                else -> colorResource(R.color.page_nav_icon_highlight).copy(alpha = 1f)              // 啟用未按下：透明度 100%
            }
        )
    }
}
