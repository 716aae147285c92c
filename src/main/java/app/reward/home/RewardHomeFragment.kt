/*
 * Hosts a Compose screen that shows a reward summary card above a two-page pager holding the
 * mission and shop screens. User taps and lifecycle events become RewardAction values sent to
 * RewardViewModel, which supplies the card's state. Events coming back through
 * ContentScaffoldSimple scroll the pager or open record and item activities. Deeplinks published
 * on the activity-scoped ShopThemeViewModel can switch the tab and are also handed to the shop
 * page. Observers are registered and data is reloaded on ON_CREATE, and coin visibility is
 * refreshed on every ON_RESUME.
 */
package app.reward.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordActivity
import tw.com.weltedor.invoice.ui.coinrecord.incoin.INCoinRecordActivity
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity
import tw.com.weltedor.invoice.util.Deeplink
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.ScreenUtil
import app.injection.ShopThemeViewModel
import badge.RedDot
import app.snackbar.ContentScaffoldSimple
import app.snackbar.OnLifecycleEvent
import app.remoteconfig.InvoiceRemoteConfig
import highlight.AppText
import app.mission.MissionScreen
import resources.R
import app.compose.sheet.PagerTabs
import brivinix.ShopScreen
import app.snackbar.BaseComposeFragment
import app.theme2.bodyStyle
import app.theme2.headlineStyle
import androidx.compose.runtime.currentComposer
import app.backbar.StateFactory

@AndroidEntryPoint
class RewardHomeFragment : HiltRewardHomeFragment() {
    /**
     * Scoped to the host activity, so a deeplink the activity posts on this model is seen by this
     * fragment and by the shop page.
     */
    private val homeViewModel by activityViewModels<ShopThemeViewModel>()
    private val actionViewModel by viewModels<RewardViewModel>()

    @Inject
    lateinit var navigator: InvoiceRemoteConfig

    /**
     * The position in this list is the pager page index: page 0 is Mission and page 1 is Shop. The
     * tab titles, the pager page count, TrackTab and the SwitchPager index lookup all depend on
     * this order.
     */
    private val tabs = listOf(HomeDestination.Mission, HomeDestination.Shop)

    @Composable
    private fun RenderPagerContent(
        pagerState: PagerState,
        uiState: RewardHomeUiState,
        nestedDeeplink: MutableLiveData<Deeplink?>,
        onAction: (RewardAction) -> Unit
    ) {
        // Both pages report a coin change through onRefresh, and each report becomes the same
        // ResetSession action.
        val onCoinChanged = { onAction(RewardAction.ResetSession) }
        // Holds the card's measured height in pixels. It stays 0 until the first onSizeChanged
        // callback, then updates whenever the card is re-measured.
        var expandedTopBarHeight by remember { mutableIntStateOf(0) }
        // The returned object is installed with nestedScroll below, so it receives the scroll
        // deltas of the pager content. Its getOffset and visibleHeight are pixel values that are
        // converted to dp where they are used.
        val toolbarConnection = StateFactory.rememberState(expandedTopBarHeight, {}, {}, currentComposer, 0, 0)
        // The action card collapses with the toolbar connection while the pager scrolls
        RenderActionCard(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { expandedTopBarHeight = it.height }
                .offset(y = ScreenUtil.pxToDp(toolbarConnection.getOffset).dp),
            uiState = uiState,
            onAction = onAction
        )

        // The nested scroll modifier sits on the whole column, so scrolling inside any page passes
        // through toolbarConnection before and after the page consumes it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(toolbarConnection)
        ) {
            // Reserves space equal to the card's currently visible height, so the tabs follow the
            // card as it collapses.
            Spacer(modifier = Modifier.height(ScreenUtil.pxToDp(toolbarConnection.visibleHeight).dp))
            PagerTabs(
                pagerState = pagerState,
                titleList = tabs.map { stringResource(it.routeId) },
                selectedColor = colorResource(R.color.primary),
            )
            // Each page is aligned to the top, so a short page does not float in the middle of the
            // pager height.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.Top
            ) {
                val tab = tabs[it]
                // Previews show a fixed scrollable list instead of MissionScreen and ShopScreen.
                if (LocalInspectionMode.current) {
                    RenderDebugList()
                } else when (tab) {
                    HomeDestination.Mission -> MissionScreen(
                        onRefresh = onCoinChanged,
                    )

                    HomeDestination.Shop -> ShopScreen(
                        nestedDeeplink = nestedDeeplink,
                        onRefresh = onCoinChanged,
                    )
                }
            }
        }
    }

    @Composable
    private fun RenderDebugList() {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.background))
        ) {
            Text(text = "fix")
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
            ) {
                // The range is inclusive, so this produces 51 rows, from item 0 to item 50.
                for (i in 0..50) {
                    Text(text = "item $i")
                }
            }
        }
    }

    @Composable
    private fun RenderActionCard(
        modifier: Modifier,
        uiState: RewardHomeUiState,
        onAction: (RewardAction) -> Unit
    ) {
        ConstraintLayout(
            modifier = modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
                .background(colorResource(R.color.card))
        ) {
            // The refs are declared together so that the constraints below can refer to siblings
            // that are placed later.
            val (title, shopRow, taskRow, more) = createRefs()
            AppText(
                text = stringResource(R.string.reward_title),
                style = headlineStyle,
                color = colorResource(R.color.primary),
                modifier = Modifier.constrainAs(title) {
                    // A bias of 0 keeps the title at the start of the space between the parent
                    // start and the shop row, rather than centring it there.
                    linkTo(start = parent.start, end = shopRow.start, startMargin = 16.dp, bias = 0f)
                    linkTo(top = parent.top, bottom = parent.bottom)
                }
            )
            Row(
                modifier = Modifier
                    .composed {
                        // A null indication with its own remembered interaction source gives a tap
                        // with no ripple. composed lets the remember call run inside the modifier.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true
                        ) {
                            onAction(RewardAction.INCoinClick)
                        }
                    }
                    .padding(vertical = 12.dp)
                    .constrainAs(shopRow) {
                        linkTo(top = parent.top, bottom = parent.bottom)
                        // The shop row is anchored to the task row rather than the parent, so its
                        // position depends on the task row's width.
                        end.linkTo(taskRow.start, margin = 8.dp)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_reward_shop),
                    contentDescription = "",
                    modifier = Modifier.size(24.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                // Both coin rows read the same isLoading flag, so their spinners and counts always
                // switch together.
                if (uiState.isLoading.value) {
                    RenderLoading()
                } else {
                    // The count is shown as the string the view model provides, with no formatting
                    // applied here.
                    Text(
                        text = uiState.iNCoinCount.value,
                        style = bodyStyle,
                        color = colorResource(R.color.text)
                    )
                }
            }
            Row(
                modifier = Modifier
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true
                        ) {
                            onAction(RewardAction.CoinClick)
                        }
                    }
                    .padding(vertical = 12.dp)
                    .constrainAs(taskRow) {
                        linkTo(top = parent.top, bottom = parent.bottom)
                        end.linkTo(more.start)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The Box overlays the red dot on the 24dp icon, aligned to its top-end corner.
                Box {
                    Image(
                        painter = painterResource(R.drawable.ic_reward_task),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp)
                    )
                    // The dot appears only while showNewEarnedCoinHint is true and disappears as
                    // soon as the view model clears it.
                    if (uiState.showNewEarnedCoinHint.value) {
                        RedDot(modifier = Modifier.align(Alignment.TopEnd))
                    }
                }
                Spacer(modifier = Modifier.width(4.dp))
                if (uiState.isLoading.value) {
                    RenderLoading()
                } else {
                    Text(
                        text = uiState.iBCoinCount.value,
                        style = bodyStyle,
                        color = colorResource(R.color.text)
                    )
                }
            }
            // Padding comes before size and clickable, so the arrow takes 48dp of layout space (12
            // + 24 + 12). Only the inner 24dp icon area responds to taps.
            Image(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = "",
                colorFilter = ColorFilter.tint(colorResource(R.color.text)),
                modifier = Modifier
                    .padding(12.dp)
                    .size(24.dp)
                    .composed {
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true
                        ) {
                            onAction(RewardAction.GiftBoxClick)
                        }
                    }
                    .constrainAs(more) {
                        linkTo(top = parent.top, bottom = parent.bottom)
                        // The arrow is the only part tied to the parent end, so it anchors the
                        // whole right-hand chain.
                        end.linkTo(parent.end)
                    }
            )
        }
    }

    @Composable
    private fun RenderLoading() {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = colorResource(R.color.progress),
            strokeWidth = 2.dp
        )
    }

    /**
     * Converts a home deeplink's start page into a SwitchTab action. The view model decides what
     * follows, and the pager moves only when a SwitchPager event reaches onEvent.
     */
    private fun handleDeeplink(deeplink: Deeplink.IBHomeDeeplink) {
        // A home deeplink without a start page does nothing here.
        if (deeplink.startPage != null) {
            actionViewModel.onAction(RewardAction.SwitchTab(deeplink.startPage))
        }
    }

    private fun observeDeeplink(viewModel: ShopThemeViewModel) {
        // The observation is tied to the view lifecycle, so it stops when the view is destroyed.
        // Deeplinks of other types are ignored here but still reach ShopScreen through
        // nestedDeeplink.
        viewModel.deeplink.observe(viewLifecycleOwner) { deeplink ->
            (deeplink as? Deeplink.IBHomeDeeplink)?.let { handleDeeplink(it) }
        }
    }

    /**
     * The lifecycle handler, pager state, tab tracking and event routing are all set up inside
     * this composable, so they share one composition and coroutine scope.
     */
    override val content: @Composable () -> Unit = {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        OnLifecycleEvent { _, event ->
            when (event) {
                // Both observers are registered before Reload is sent, so values delivered during
                // the reload are not missed by this screen.
                Lifecycle.Event.ON_CREATE -> {
                    observeDeeplink(homeViewModel)
                    // Each value posted on the event bus is forwarded unchanged as a BadgeUpdate
                    // action.
                    EventBus.observe(viewLifecycleOwner) {
                        actionViewModel.onAction(RewardAction.BadgeUpdate(it))
                    }
                    actionViewModel.onAction(RewardAction.Reload)
                }

                // This runs on every resume, including returning from the record and item
                // activities opened below.
                Lifecycle.Event.ON_RESUME -> actionViewModel.onAction(RewardAction.RefreshCoinVisibility)
                else -> Unit
            }
        }
        val pagerState = rememberPagerState(pageCount = { tabs.size })
        var isPageChangeTracked by remember { mutableStateOf(false) }
        LaunchedEffect(pagerState.currentPage) {
            // The first page shown on entry is not reported as a page change
            if (isPageChangeTracked) {
                // The effect restarts each time currentPage changes. For example, on entry page 0
                // is skipped; swiping to page 1 then sends TrackTab(Shop), and swiping back sends
                // TrackTab(Mission).
                actionViewModel.onAction(RewardAction.TrackTab(tabs[pagerState.currentPage]))
            }
            // Set after the first run, so only page changes made after entry are reported.
            isPageChangeTracked = true
        }
        ContentScaffoldSimple(
            viewModel = actionViewModel,
            modifier = Modifier.background(colorResource(R.color.card)),
            onEvent = { event ->
                when (event) {
                    is RewardViewModel.RewardEvent.SwitchPager -> scope.launch {
                        // The scroll animates from the composition's coroutine scope, because
                        // animateScrollToPage is a suspending call and cannot run directly in the
                        // event callback.
                        pagerState.animateScrollToPage(tabs.indexOf(event.pager))
                    }

                    is RewardViewModel.RewardEvent.OpenMyItemsPage -> MyItemsActivity.start(context)
                    is RewardViewModel.RewardEvent.OpenINCoinRecord -> INCoinRecordActivity.start(context)
                    is RewardViewModel.RewardEvent.OpenCoinRecord -> CoinRecordActivity.start(context)
                }
            }
        ) {
            // The view model's uiState is read during composition, so the card recomposes when its
            // state values change.
            RenderPagerContent(
                pagerState = pagerState,
                uiState = actionViewModel.uiState,
                nestedDeeplink = homeViewModel.deeplink,
                onAction = actionViewModel::onAction
            )
        }
    }

    companion object {
        /**
         * Creates a new fragment with no arguments; the fragment takes all its input from its view
         * models.
         */
        fun create(): RewardHomeFragment = RewardHomeFragment()
    }
}
