/*
 * Builds the home tab as a fragment whose ComposeView draws a pull-to-refresh list of home
 * sections beneath a draggable carrier-barcode sheet. Both view models are scoped to this fragment
 * but are built by the host activity's factory. The home view model's uiState drives what is
 * drawn, and taps in the sections become HomeEvents sent back through onUiAction. The view models
 * answer through their event flows, and handleEffect turns those answers into activity starts or
 * window brightness changes. Sheet moves, list scrolling and app-bus events are forwarded to the
 * view models as well, and most section composables run under the Composer their caller holds.
 */
package app.home

import analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import app.refresh.SwipeRefresh
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import app.ui.policy.Alert
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import app.category.InvoiceCategory
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.Dimension
import app.R
import app.panel.Panel
import app.panel.PanelState
import app.theme2.bodyTextStyle
import app.theme2.titleTextStyle
import app.ui.policy.PolicyScreen
import sheet.CarrierSheetState
import bottomsheet.BottomSheet
import bottomsheet.CarrierBottomSheetViewModel
import bottomsheet.CarrierSheetAction
import androidx.fragment.app.viewModels
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import sheetaction.SheetAction
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.TextButton
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import app.preferences.AppPreferences
import app.tour.BelongingUiModel
import app.tour.BeginnerGuideScreen
import budget.ui.BudgetRoute
import coil.compose.AsyncImage
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.launch
import sheet.rememberCarrierSheetState
import tw.com.weltedor.invoice.ui.analysis.AnalysisActivity
import tw.com.weltedor.invoice.ui.calralin.CalraLinActivity
import tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordActivity
import tw.com.weltedor.invoice.ui.donation.DonationOrganizationsActivity
import tw.com.weltedor.invoice.ui.game.GameActivity
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberActivity
import tw.com.weltedor.invoice.ui.home.guidetour.GuideTourActivity
import tw.com.weltedor.invoice.ui.home.setting.FAQWebViewActivity
import tw.com.weltedor.invoice.ui.home.setting.PersonalSettingActivity
import tw.com.weltedor.invoice.ui.home.setting.carrier.MemberCarrierActivity
import tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailActivity
import tw.com.weltedor.invoice.ui.map.MapSelectActivity
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity
import tw.com.weltedor.invoice.ui.pi.PiWalletActivity
import tw.com.weltedor.invoice.util.BarcodeGenerator
import androidx.compose.foundation.lazy.LazyListState
import tw.com.weltedor.invoice.util.EventBus

/**
 * The home tab (MainActivity's default tab): the home sections in a list with the carrier sheet over
 * them. The nested classes are the pieces of its composition and of its view-model lookup.
 */
class HomeScreen : Fragment() {

    /**
     * Resolves to this fragment itself, because FragmentProvider returns it and
     * ViewModelOwnerProvider only calls through. It is computed once, on first access. NONE skips
     * locking, so this relies on being read from the main thread.
     */
    private val viewModelOwner: Lazy<ViewModelStoreOwner> =
        lazy(LazyThreadSafetyMode.NONE) { ViewModelOwnerProvider(FragmentProvider(this)).invoke() }

    /**
     * Scoped to this fragment's store. The factory provider reads the owner's default factory,
     * which the override below points at the host activity's. The extras fall back to the
     * fragment's default creation extras because no extras producer is given. The instance is
     * created on first read and reused while the store lives.
     */
    internal val viewModel: HomeViewModel by createViewModelLazy(
        HomeViewModel::class,
        ViewModelStoreProvider(viewModelOwner),
        CreationExtrasProvider(null, viewModelOwner),
        ViewModelFactoryProvider(this, viewModelOwner)
    )

    /** The carrier sheet's barcode, its brightness and its app events. */
    internal val sheetViewModel: CarrierBottomSheetViewModel by viewModels()

    /** HomeViewModel takes repositories: it comes from the host activity's Hilt factory. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = requireActivity().defaultViewModelProviderFactory

    /**
     * Returns a bare ComposeView, and the composition draws all of the UI. The carrier sheet state
     * is remembered inside it, so it survives recompositions but is rebuilt with each new view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            // Ties the composition to the fragment's view lifecycle. It is disposed when the view
            // is destroyed, not only when the view is detached from the window, and a recreated
            // view gets a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val sheet = rememberCarrierSheetState()
                // Passes change flags 0, so the skip check in HomeContentComposable cannot match
                // on this call and its body always runs.
                HomeContentComposable(viewModel.uiState, sheet).invoke(currentComposer, 0)
            }
        }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, including each return from an activity that openScreen started.
        viewModel.onUiAction(HomeEvent.OnResume)
    }

    /** App events (the invoice sync's InvoiceListUpdated among them) reach the view model, which reloads the month. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each bus event is handed to both view models, the home one first. The observer is
        // registered against the view's lifecycle owner rather than the fragment.
        EventBus.observe(viewLifecycleOwner) {
            viewModel.onUiAction(HomeEvent.HandleAppEvent(it))
            sheetViewModel.onAppEvent(it)
        }
    }

    /** The page: sections in a pull-to-refresh list, the carrier sheet over them. */
    internal fun HomeContent(
        showSheet: Boolean,
        sheet: CarrierSheetState,
        onAction: (HomeEvent) -> Unit,
        composer: Composer,
        changed: Int
    ) = composer.call {
        // This is the same state object the fragment's viewModel holds. The individual .value
        // reads below are what subscribe this composition to each piece of it.
        val uiState = viewModel.uiState
        // Remembered in the composition, so the scroll position is kept across recompositions but
        // not across a recreated view.
        val listState = rememberLazyListState()
        // Keyed on Unit, so it sends Load once when this composition first enters, not on
        // recompositions. A new view sends it again.
        LaunchedEffect(Unit, block = loadOnStart(onAction))
        // Restarts whenever the scrolling flag flips. ConditionalUiEffect decides which flip sends
        // an event.
        LaunchedEffect(listState.isScrollInProgress) { ConditionalUiEffect(listState, onAction).invoke(this) }
        // Restarts when either sheet flag changes and reports the sheet's current position to both
        // view models.
        LaunchedEffect(sheet.isCollapsed, sheet.isExpanded) { UiEventCollector(sheet).invoke(this) }
        // Both collectors run only while this composition exists, and both pass what they receive
        // to handleEffect.
        LaunchedEffect(Unit) { viewModel.eventFlow.collect { handleEffect(it) } }
        LaunchedEffect(Unit) { sheetViewModel.eventFlow.collect { handleEffect(it) } }
        // Collapses the sheet when the carrier section is hidden. Because it is keyed on
        // showSheet, it also runs on first composition if the section starts hidden. A pending
        // collapse is cancelled if the flag flips back.
        LaunchedEffect(showSheet) { if (!showSheet) SheetCollapseEffect(sheet).invoke(this) }
        // Drops any entry of sectionUis that is not a HomeSection, so the list's indices count
        // only HomeSections.
        val sections = uiState.sectionUis.filterIsInstance<HomeSection>()
        Box(modifier = Modifier.fillMaxSize()) {
            // The page lies under the carrier sheet, which rests with its title showing and opens to the barcode.
            var restingHeight by remember { mutableIntStateOf(0) }
            // With showSheet false there is no drag handle and only the page content remains. The
            // handle slot holds the whole barcode column, whose resting height is written back
            // into restingHeight.
            BottomSheet(
                bottomSheetState = sheet,
                dragHandle = if (showSheet) ({ CarrierSheetContent(sheet, onAction) { restingHeight = it } }) else null,
                modifier = Modifier.fillMaxSize(),
                color = colorResource(R.color.card_background),
                onBottomSheetSizeChange = {}
            ) {
                // Pulling down sends SwipeRefresh. The spinner shows for as long as the view model
                // keeps isRefreshing true.
                SwipeRefresh(
                    refreshing = uiState.isRefreshing.value,
                    onRefresh = { onAction(HomeEvent.SwipeRefresh) }
                ) {
                    // Worked example for the bottom padding: a resting height of 180 px at density
                    // 3.0 converts to 60 dp.
                    LazyColumn(
                        state = listState,
                        modifier = Modifier.fillMaxSize().background(colorResource(R.color.page_background)),
                        // the list's end scrolls clear of the resting sheet
                        contentPadding = PaddingValues(bottom = with(LocalDensity.current) { restingHeight.toDp() })
                    ) {
                        // Each item builds a fresh LazyItemContent with the current sections list,
                        // which then dispatches on the section type at that index.
                        items(sections.size) { index ->
                            LazyItemContent(sections, onAction).invoke(this, index, currentComposer, 0)
                        }
                    }
                }
            }
            // The budget input is composed only while the flag is true. Dismissing and backing out
            // send the same event, so hiding it is up to the view model.
            if (uiState.showBudgetInputBottomSheet.value) {
                BudgetRoute(
                    isShown = true,
                    onDismiss = { onAction(HomeEvent.DismissBudgetInputBottomSheet) },
                    onBack = { onAction(HomeEvent.DismissBudgetInputBottomSheet) }
                )
            }
        }
    }

    /**
     * Drops the effect when the fragment has no context, that is, when it is detached. Effects
     * that are neither a HomeEffect nor an UpdateBrightness are ignored. Brightness is applied by
     * assigning the attributes back to the window, because editing the returned object alone does
     * not update the window.
     */
    private fun handleEffect(effect: ApiViewModel.ViewEvent) {
        val context = context ?: return
        if (effect is HomeViewModel.HomeEffect) openScreen(context, effect)
        // The open barcode lights the screen fully when the member asked for it; a closed one gives it back.
        if (effect is CarrierBottomSheetViewModel.ViewEffect.UpdateBrightness) activity?.window?.let { window ->
            window.attributes = window.attributes.apply { screenBrightness = effect.screenBrightness }
        }
    }

    companion object {
        /**
         * Takes no arguments and sets nothing, so a fragment the system recreates through the
         * empty constructor ends up in the same state.
         */
        fun create(): HomeScreen = HomeScreen()
    }

    /**
     * The notice's policy tap, which sends ShowPolicySheetState. LazyItemContent remembers it per
     * onAction, so PolicyScreen receives the same callback across recompositions.
     */
    private inner class ClickEmitter(
        private val onEvent: (HomeEvent) -> Unit
    ) : () -> Unit {
        override fun invoke() {
            onEvent(HomeEvent.ShowPolicySheetState)
        }
    }

    /**
     * Page count for the expense pager: the raw list size, read each time the pager asks. It is
     * only built in the branch that has already matched ExpenseCategorySection. Entries that are
     * not InvoiceAnalysis still count as pages.
     */
    private inner class ItemCountProvider(
        private val section: HomeSection
    ) : () -> Int {
        override fun invoke(): Int {
            return (section as HomeSection.ExpenseCategorySection).invoiceAnalysisList.size
        }
    }

    object NoOpCallback : (Any?) -> Nothing? {
        override fun invoke(item: Any?): Nothing? = null
    }

    /**
     * Runs once per change of the sheet flags. A collapsed sheet sends the collapse to both view
     * models, and an expanded one sends the expand. If neither flag is set, nothing is sent.
     */
    private inner class UiEventCollector(
        private val sheet: CarrierSheetState
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            if (sheet.isCollapsed) {
                viewModel.onUiAction(HomeEvent.OnCarrierSheetCollapsed)
                sheetViewModel.onAction(CarrierSheetAction.OnCollapse)
            }
            if (sheet.isExpanded) {
                viewModel.onUiAction(HomeEvent.OnCarrierSheetExpanded)
                sheetViewModel.onAction(CarrierSheetAction.OnExpanded)
            }
        }
    }

    /**
     * Suspends in sheet.perform until the collapse finishes, or until a new showSheet value
     * cancels the effect.
     */
    private inner class SheetCollapseEffect(
        private val sheet: CarrierSheetState
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            sheet.perform(SheetAction.Collapse)
        }
    }

    /**
     * Root of the composition. It reads whether the carrier section shows, builds the event
     * callback, and hands both to HomeContent.
     */
    private inner class HomeContentComposable(
        private val homeState: HomeUiState,
        private val sheet: CarrierSheetState
    ) : (Composer, Int) -> Unit {
        override operator fun invoke(composer: Composer, flags: Int) {
            // Skips only when the caller marks its input unchanged (value 2 in the low two bits)
            // and the composer is skipping. setContent passes 0, so the body runs.
            if ((flags and 3) == 2 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Reading .value here subscribes this scope, so toggling showCarrierSection
                // recomposes it and passes the new flag to HomeContent.
                val showSheet = homeState.showCarrierSection.value
                val vm = viewModel
                // Caches one UiActionForwarder per view model instance. Keeping the callback
                // stable lets the composer.changed(onAction) checks further down report no change
                // on recomposition.
                composer.startReplaceGroup(1168584150)
                val changed = composer.changedInstance(vm)
                var forwarder = composer.rememberedValue()
                if (changed || forwarder == Composer.Empty) {
                    forwarder = UiActionForwarder(vm)
                    composer.updateRememberedValue(forwarder)
                }
                composer.endReplaceGroup()
                @Suppress("UNCHECKED_CAST")
                HomeContent(showSheet, sheet, forwarder as (HomeEvent) -> Unit, composer, 0)
            }
        }

        /**
         * Forwards every HomeEvent unchanged to onUiAction of the view model captured when it was
         * created.
         */
        private inner class UiActionForwarder(
            private val viewModel: HomeViewModel
        ) : (HomeEvent) -> Unit {
            override fun invoke(action: HomeEvent) {
                viewModel.onUiAction(action)
            }
        }
    }

    private class UiActionReference(
        private val viewModel: HomeViewModel
    ) : (HomeEvent) -> Unit {
        override fun invoke(action: HomeEvent) {
            viewModel.onUiAction(action)
        }
    }

    /**
     * Returns the fragment it was given, which makes that fragment the view-model store owner.
     */
    inner class FragmentProvider(
        private val fragment: Fragment
    ) : () -> Fragment {
        override fun invoke(): Fragment = fragment
    }

    /**
     * Calls the wrapped provider on each invoke. The lazy in the fragment makes that happen only
     * once.
     */
    inner class ViewModelOwnerProvider(
        private val provider: () -> ViewModelStoreOwner
    ) : () -> ViewModelStoreOwner {
        override fun invoke(): ViewModelStoreOwner = provider.invoke()
    }

    /**
     * Reading owner.value forces the lazy owner, so the store is looked up only when the view
     * model is first created.
     */
    inner class ViewModelStoreProvider(
        private val owner: Lazy<ViewModelStoreOwner>
    ) : () -> ViewModelStore {
        override fun invoke(): ViewModelStore = owner.value.viewModelStore
    }

    inner class CreationExtrasProvider(
        private val extras: (() -> CreationExtras)?,
        private val owner: Lazy<ViewModelStoreOwner>
    ) : () -> CreationExtras {
        /**
         * Picks extras in this order: the producer's result if a producer is given and returns
         * non-null; otherwise the owner's default creation extras, if the owner has a default
         * factory; otherwise CreationExtras.Empty. The fragment passes null, so the second step
         * decides.
         */
        override fun invoke(): CreationExtras {
            var result: CreationExtras? = null
            if (extras != null) {
                result = extras.invoke()
                if (result != null) {
                    return result
                }
            }
            val ownerValue = owner.value
            val hasExtras = ownerValue as? HasDefaultViewModelProviderFactory
            result = hasExtras?.defaultViewModelCreationExtras
            if (result == null) {
                result = CreationExtras.Empty
            }
            return result
        }
    }

    inner class ViewModelFactoryProvider(
        private val fragment: Fragment,
        private val owner: Lazy<ViewModelStoreOwner>
    ) : () -> ViewModelProvider.Factory {
        /**
         * Prefers the owner's default factory and falls back to the fragment's. With the fragment
         * as owner, both resolve to the overridden property, which is the host activity's factory.
         */
        override fun invoke(): ViewModelProvider.Factory {
            val ownerValue = owner.value
            val hasFactory = ownerValue as? HasDefaultViewModelProviderFactory
            var factory: ViewModelProvider.Factory? = hasFactory?.defaultViewModelProviderFactory
            if (factory == null) {
                factory = fragment.defaultViewModelProviderFactory
            }
            return factory
        }
    }

    /**
     * Makes a category row tappable. A remembered MutableInteractionSource keeps the press state
     * across recompositions, and the null indication means no ripple is drawn.
     */
    internal inner class ClickableModifierFactory(
        private val enabled: Boolean,
        private val onEvent: (HomeEvent) -> Unit,
        private val item: InvoiceAnalysis
    ) : (Modifier, Composer, Int) -> Modifier {
        override fun invoke(modifier: Modifier, composer: Composer, flags: Int): Modifier {
            composer.startReplaceGroup(-672200268)
            composer.startReplaceGroup(1430511313)
            var state = composer.rememberedValue()
            if (state == Composer.Empty) {
                state = MutableInteractionSource()
                composer.updateRememberedValue(state)
            }
            val interaction = state as MutableInteractionSource
            composer.endReplaceGroup()
            // With enabled false the row would ignore taps. ExpenseCategoryPager always passes
            // true.
            val result = modifier.clickable(interaction, null, enabled, onClick = CategoryClickHandler(onEvent, item))
            composer.endReplaceGroup()
            return result
        }

        /**
         * Sends the event before the analytics log. The logged type is the category's code.
         */
        inner class CategoryClickHandler(
            private val onEvent: (HomeEvent) -> Unit,
            private val item: InvoiceAnalysis
        ) : () -> Unit {
            override fun invoke() {
                onEvent(HomeEvent.ClickAnalysisCategory(item.category))
                Analytics.logEvent("home_analysisCategoryList_click_", "type" to item.category.code)
            }
        }
    }

    internal inner class PieChartSelectionListener(
        private val onEvent: (HomeEvent) -> Unit
    ) : OnChartValueSelectedListener {
        override fun onNothingSelected() {
        }

        override fun onValueSelected(entry: Entry?, highlight: Highlight?) {
            var label: String? = null
            val data = entry?.getData()
            val category = data as? InvoiceCategory
            onEvent(HomeEvent.ClickAnalysisCategory(category))
            if (category != null) {
                label = category.code.toString()
            }
            Analytics.logEvent("home_analysisChartPiece_click_", "type" to label)
        }
    }

    private object ChartConstraints : (ConstrainScope) -> Unit {
        override fun invoke(scope: ConstrainScope) {
            scope.top.linkTo(scope.parent.top)
            scope.bottom.linkTo(scope.parent.bottom)
            scope.start.linkTo(scope.parent.start)
            scope.end.linkTo(scope.parent.end)
        }
    }

    private object TopMarginConstraints : (ConstrainScope) -> Unit {
        override fun invoke(scope: ConstrainScope) {
            scope.top.linkTo(scope.parent.top, 8.dp)
            scope.start.linkTo(scope.parent.start)
            scope.end.linkTo(scope.parent.end)
        }
    }

    private inner class LinkedConstraints(
        private val reference: ConstrainedLayoutReference
    ) : (ConstrainScope) -> Unit {
        override fun invoke(scope: ConstrainScope) {
            scope.bottom.linkTo(reference.top, 4.dp)
            scope.start.linkTo(scope.parent.start)
            scope.end.linkTo(scope.parent.end)
        }
    }

    // Draws the home section at the given list index according to its type.
    internal inner class LazyItemContent(
        private val sections: List<HomeSection>,
        private val onAction: (HomeEvent) -> Unit
    ) : (LazyItemScope, Int, Composer, Int) -> Unit {
        /**
         * Builds the dirty mask. A changed scope adds 4 and an unchanged one adds 2; a changed
         * index adds 32 and an unchanged one adds 16. Each is computed only when the caller left
         * those bits blank.
         */
        override operator fun invoke(scope: LazyItemScope, index: Int, composer: Composer, flags: Int) {
            var dirty: Int
            if ((flags and 6) == 0) {
                dirty = (if (composer.changed(scope)) 4 else 2) or flags
            } else {
                dirty = flags
            }
            if ((flags and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(index)) 32 else 16)
            }
            // The body is skipped only when dirty carries bits 2, 16 and 128 together and the
            // composer allows skipping. Otherwise the section is drawn.
            if ((dirty and 0x93) != 146 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(-632812321, dirty, -1, "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
                }
                // get throws on an out-of-range index. items() only asks for indices from 0 up to
                // sections.size minus one.
                val section = sections.get(index)
                // Each type branch opens its own replace group with a distinct key. If the section
                // at this index changes type, the old slots are replaced rather than reused.
                composer.startReplaceGroup(2070132111)
                if (section is HomeSection.CoinSection) {
                    composer.startReplaceGroup(1036610820)
                    // The cast expects showLoading to hold a Boolean. While it is true, a
                    // placeholder stands in for the balances.
                    if (section.showLoading.value as Boolean) {
                        composer.startReplaceGroup(2070191351)
                        LoadingPlaceholder(composer, 0)
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(2070264294)
                        LoadableSectionContent(section, onAction, composer, 0)
                        composer.endReplaceGroup()
                    }
                    composer.endReplaceGroup()
                } else if (section is HomeSection.BeginnerGuideSection) {
                    composer.startReplaceGroup(1036618410)
                    BannerSectionContent(section, onAction, composer, 0)
                    composer.endReplaceGroup()
                } else if (section is HomeSection.NoticeItem) {
                    composer.startReplaceGroup(1036621409)
                    // Both values are read here, so the notice item recomposes when either one
                    // changes.
                    val visible = section.isShown.value as Boolean
                    val alert = section.notice.value as Alert?
                    composer.startReplaceGroup(1036626307)
                    // ClickEmitter is rebuilt only when onAction differs, and
                    // HomeContentComposable keeps onAction stable.
                    val changed = composer.changed(onAction)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick == Composer.Empty) {
                        onClick = ClickEmitter(onAction)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    @Suppress("UNCHECKED_CAST")
                    composer.call { PolicyScreen(hasSeenAlert = visible, alert = alert, onShowPolicy = onClick as () -> Unit) }
                    composer.endReplaceGroup()
                } else if (section is HomeSection.FinanceSection) {
                    composer.startReplaceGroup(1036631254)
                    SummarySectionContent(section, onAction, composer, 0)
                    composer.endReplaceGroup()
                } else if (section is HomeSection.QuickServiceSection) {
                    composer.startReplaceGroup(1036636796)
                    ShortcutSectionContent(section, onAction, composer, 0)
                    composer.endReplaceGroup()
                } else if (section is HomeSection.ExpenseCategorySection) {
                    composer.startReplaceGroup(2071143485)
                    composer.startReplaceGroup(1036644222)
                    // The count provider is tied to the section instance, so a new section object
                    // brings a new provider. The pager state remembered below keeps its current
                    // page.
                    val changed = composer.changedInstance(section)
                    var pageCount = composer.rememberedValue()
                    if (changed || pageCount == Composer.Empty) {
                        pageCount = ItemCountProvider(section)
                        composer.updateRememberedValue(pageCount)
                    }
                    composer.endReplaceGroup()
                    @Suppress("UNCHECKED_CAST")
                    val pagerState = composer.call { rememberPagerState(0, 0.0f, pageCount as () -> Int) }
                    ExpenseCategoryPager(pagerState, section.invoiceAnalysisList, onAction, composer, 0)
                    composer.endReplaceGroup()
                } else {
                    // Any subtype not matched above that is also not a MemberInfoSection throws,
                    // after its empty group is closed. A new HomeSection subtype needs its own
                    // branch here.
                    if (section !is HomeSection.MemberInfoSection) {
                        composer.startReplaceGroup(1036609780)
                        composer.endReplaceGroup()
                        throw NoWhenBranchMatchedException()
                    }
                    composer.startReplaceGroup(2071396228)
                    // A member with no name yet gets no row at all. ListSectionContent relies on
                    // this check for its String cast.
                    if (section.name.value != null) {
                        ListSectionContent(section, onAction, composer, 0)
                    }
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        }
    }

    inner class IndexedItemMapper(
        private val mapper: (Any?) -> Any?,
        private val items: List<Any?>
    ) : (Int) -> Any? {
        override fun invoke(index: Int): Any? {
            return mapper.invoke(items.get(index))
        }
    }

    /**
     * Because it is keyed on the scroll flag, this runs once per flip. OnHomeSectionScrolling
     * therefore goes out once as a scroll starts, not on every frame.
     */
    private inner class ConditionalUiEffect(
        private val state: LazyListState,
        private val onEvent: (HomeEvent) -> Unit
    ) : suspend (CoroutineScope) -> Unit {
        override suspend fun invoke(scope: CoroutineScope) {
            // The scrolling action is sent only while the list is scrolling. Otherwise this effect does
            // nothing.
            if (state.isScrollInProgress) {
                onEvent(HomeEvent.OnHomeSectionScrolling)
            }
        }
    }
}

/**
 * Sends ClickCoin, then logs the tap. balanceRowContent remembers it per onEvent.
 */
private class CoinClickAction(
    private val onEvent: (HomeEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(HomeEvent.ClickCoin)
        Analytics.logEvent("home_coin_click_")
    }
}

/**
 * Same pattern for the coupon balance: it sends ClickVoucher, then logs its own analytics event.
 */
private class CouponClickAction(
    private val onEvent: (HomeEvent) -> Unit
) : () -> Unit {
    override fun invoke() {
        onEvent(HomeEvent.ClickVoucher)
        Analytics.logEvent("home_coupon_click_")
    }
}

/**
 * Centers the divider in the row and stretches it to the row's full height through
 * fillToConstraints.
 */
private object IconConstraint : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        height = Dimension.fillToConstraints
    }
}

/**
 * The coin label spans from the row's start to 16 dp before the divider, and fillToConstraints
 * lets its width take that whole span.
 */
private class CoinLabelConstraint(
    private val icon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        start.linkTo(parent.start)
        end.linkTo(icon.start, margin = 16.dp)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
    }
}

/**
 * The coupon label spans from the divider, offset by 16 dp, to the row's end, and its width fills
 * that span.
 */
private class CouponLabelConstraint(
    private val icon: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        start.linkTo(icon.start, margin = 16.dp)
        end.linkTo(parent.end)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
        width = Dimension.fillToConstraints
    }
}

/**
 * Places an item directly under the anchor with no margin. The card title uses it to sit under the
 * card text.
 */
private class LinkedConstraints(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        top.linkTo(anchor.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}

/**
 * Places the inner card layout 16 dp below the outer layout's top. No horizontal links are set.
 */
private object TopMarginConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        top.linkTo(parent.top, margin = 16.dp)
    }
}

/**
 * Pins the card image to the top and both sides of the inner layout. There is no bottom link, so
 * the image's own height decides.
 */
private object ChartConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}

/**
 * Aligns the text's bottom 8 dp above the image's bottom, so the text lies over the lower part of
 * the image.
 */
private class BottomAnchorConstraint(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        bottom.linkTo(anchor.bottom, margin = 8.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}

/**
 * Places the action button 8 dp below the image's bottom edge.
 */
private class TopAnchorConstraint(
    private val anchor: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrain: ConstrainScope) = with(constrain) {
        top.linkTo(anchor.bottom, margin = 8.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
}

// Card with image, title, text and action button
private fun loadedCardContent(
    screen: HomeScreen,
    card: CardState.Loaded
): @Composable ConstraintLayoutScope.() -> Unit = {
    val cardRef = createRef()
    ConstraintLayout(modifier = Modifier.constrainAs(cardRef, TopMarginConstraints)) {
        // Creates four refs in one call. The constraint objects below are remembered per ref, so
        // they are rebuilt only if a ref changes.
        val (imageRef, titleRef, textRef, actionRef) = createRefs()
        // The theme's accent color fills the space both while the image loads and if loading
        // fails.
        CardImage(
            card.image,
            Modifier.constrainAs(imageRef, ChartConstraints),
            placeholder = card.theme.accentColor,
            error = card.theme.accentColor
        )
        Text(
            stringResource(R.string.card_title),
            Modifier.constrainAs(titleRef, remember(textRef) { LinkedConstraints(textRef) }),
            color = colorResource(R.color.card_title),
            style = titleTextStyle
        )
        Text(
            card.text,
            Modifier.constrainAs(textRef, remember(imageRef) { BottomAnchorConstraint(imageRef) }),
            color = colorResource(card.theme.accentColor),
            style = bodyTextStyle
        )
        // The card's action text and callback go straight to the button. This card sends no
        // HomeEvent of its own.
        screen.ActionButton(
            Modifier.constrainAs(actionRef, remember(imageRef) { TopAnchorConstraint(imageRef) }),
            card.actionText,
            card.action
        )
    }
}

// Coin and coupon balances separated by a vertical divider
private fun balanceRowContent(
    screen: HomeScreen,
    wallet: WalletState.Loaded,
    enabled: Boolean,
    onEvent: (HomeEvent) -> Unit
): @Composable ConstraintLayoutScope.() -> Unit = {
    val (coinRef, couponRef, dividerRef) = createRefs()
    VerticalDivider(
        modifier = Modifier.constrainAs(dividerRef, IconConstraint),
        thickness = 1.dp,
        color = colorResource(R.color.divider)
    )
    val coinClickAction = remember(onEvent) { CoinClickAction(onEvent) }
    screen.BalanceItem(
        Modifier.clickable(onClick = coinClickAction)
            .constrainAs(coinRef, remember(dividerRef) { CoinLabelConstraint(dividerRef) }),
        wallet.coins.value,
        stringResource(R.string.coins_title),
        enabled
    )
    val couponClickAction = remember(onEvent) { CouponClickAction(onEvent) }
    screen.BalanceItem(
        Modifier.clickable(onClick = couponClickAction)
            .constrainAs(couponRef, remember(dividerRef) { CouponLabelConstraint(dividerRef) }),
        wallet.coupons.value,
        stringResource(R.string.coupons_title),
        enabled
    )
}

private fun panelSlot(state: PanelState): @Composable (Modifier) -> Unit = {
    Panel(state, it)
}

/**
 * Builds the suspend block for HomeContent's first LaunchedEffect. It only sends Load and returns
 * at once, so the effect ends straight after.
 */
private fun loadOnStart(onEvent: (HomeEvent) -> Unit): suspend CoroutineScope.() -> Unit = {
    onEvent(HomeEvent.Load)
}

// Chooses the page content from the item type and, for dynamic items, their current state
private fun pagerContent(
    screen: HomeScreen,
    pages: List<PagerItem>,
    modifier: Modifier,
    onEvent: (HomeEvent) -> Unit
): @Composable PagerScope.(Int) -> Unit = { index ->
    when (val item = pages[index]) {
        is PagerItem.Fixed -> screen.FixedPage(modifier, item, onEvent)
        is PagerItem.Dynamic -> when (val state = item.state.value) {
            is CardState.Loaded -> screen.LoadedCard(state, modifier, onEvent)
            // Loaded cards and the empty card receive the same modifier, so an Empty dynamic item
            // still takes up a full page.
            CardState.Empty -> screen.EmptyCard(modifier, onEvent)
        }
    }
}

// ---- The home sections' content. LazyItemContent calls these with the list's composer. ----

/** Runs a composable body under a composer the caller holds (a composition is in progress). */
@Suppress("UNCHECKED_CAST")
internal fun <T> Composer.call(content: @Composable () -> T): T =
    (content as (Composer, Int) -> T).invoke(this, 0)

/**
 * A full-width box, 72 dp high, with a centered spinner that stands in for the coin row while it
 * loads.
 */
internal fun HomeScreen.LoadingPlaceholder(composer: Composer, changed: Int) = composer.call {
    Box(modifier = Modifier.fillMaxWidth().height(72.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

// Coins and coupons, for members only.
internal fun HomeScreen.LoadableSectionContent(
    section: HomeSection.CoinSection,
    onAction: (HomeEvent) -> Unit,
    composer: Composer,
    changed: Int
) = composer.call {
    // Only an isShown of exactly true draws the row; false or null leaves the item empty. Passing
    // enabled true draws both balances in the primary text color.
    if (section.isShown.value == true) {
        val wallet = WalletState.Loaded(section.coinCount, section.voucherCount)
        ConstraintLayout(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp).height(56.dp),
            content = balanceRowContent(this, wallet, true, onAction)
        )
    }
}

// The beginner guide's tours, until the member has done them.
internal fun HomeScreen.BannerSectionContent(
    section: HomeSection.BeginnerGuideSection,
    onAction: (HomeEvent) -> Unit,
    composer: Composer,
    changed: Int
) = composer.call {
    // Same rule as the coin row: the title and the tours appear only when isShown is true. The
    // more link sends ClickMoreGuide.
    if (section.isShown.value == true) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            SectionTitle(stringResource(R.string.home_guide_title), onMore = { onAction(HomeEvent.ClickMoreGuide) })
            BeginnerGuideScreen(enabled = true, eventSource = BelongingUiModel.Home)
        }
    }
}

// Budget and monthly analysis pages.
internal fun HomeScreen.SummarySectionContent(
    section: HomeSection.FinanceSection,
    onAction: (HomeEvent) -> Unit,
    composer: Composer,
    changed: Int
) = composer.call {
    // Pages are rebuilt only when the section differs by equality. Each one becomes a Fixed item,
    // so pagerContent never receives a Dynamic item from here.
    val pages = remember(section) { section.pages.map { PagerItem.Fixed(it) } }
    // The count lambda reads pages.size each time it is called, so a rebuilt list changes the page
    // count while the current page is kept.
    val pagerState = rememberPagerState { pages.size }
    HorizontalPager(
        state = pagerState,
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
        contentPadding = PaddingValues(horizontal = 16.dp),
        pageSpacing = 8.dp,
        pageContent = pagerContent(this, pages, Modifier.fillMaxWidth(), onAction)
    )
}

internal fun HomeScreen.ShortcutSectionContent(
    section: HomeSection.QuickServiceSection,
    onAction: (HomeEvent) -> Unit,
    composer: Composer,
    changed: Int
) = composer.call {
    // The context is captured here so that the click event carries it to the view model.
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Entries that are not QuickService are skipped. The rest share the row with even space
        // between them.
        section.quickServices.filterIsInstance<QuickService>().forEach { service ->
            Column(
                modifier = Modifier
                    .clickable { onAction(HomeEvent.ClickQuickService(service, context)) }
                    .padding(4.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icons have no content description; the title below names each service.
                Image(painterResource(service.iconRes), contentDescription = null, modifier = Modifier.size(40.dp))
                Text(stringResource(service.titleRes), fontSize = 12.sp, color = colorResource(R.color.primary_text))
            }
        }
    }
}

// Spending of the month by category, a page of rows at a time.
internal fun HomeScreen.ExpenseCategoryPager(
    pagerState: PagerState,
    invoiceAnalysisList: List<*>,
    onAction: (HomeEvent) -> Unit,
    composer: Composer,
    changed: Int
) = composer.call {
    // The rows are filtered to InvoiceAnalysis, while the page count uses the unfiltered size, and
    // getOrNull below draws nothing for pages past the filtered list. For example, five entries
    // that include one other object give five pages, and the fifth is blank.
    val items = invoiceAnalysisList.filterIsInstance<InvoiceAnalysis>()
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        SectionTitle(stringResource(R.string.home_analysis_title), onMore = { onAction(HomeEvent.ClickMoreAnalysis) })
        // With an empty list, the empty message appears above the pager.
        if (items.isEmpty()) {
            Text(stringResource(R.string.home_analysis_empty), fontSize = 13.sp, color = colorResource(R.color.title_text))
        }
        HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->
            val item = items.getOrNull(page) ?: return@HorizontalPager
            // The category's icon, name and amount color all come from its resource mapping.
            val resource = item.category.toResource()
            // Builds the tappable modifier under the page's composer, so its interaction source is
            // remembered per page.
            val modifier = ClickableModifierFactory(true, onAction, item).invoke(Modifier, currentComposer, 0)
            Row(modifier = modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(resource.iconRes), contentDescription = null, modifier = Modifier.size(32.dp))
                Text(
                    stringResource(resource.nameRes),
                    modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
                    color = colorResource(R.color.primary_text)
                )
                // Uses US grouping whatever the device locale, so 12345 reads as "$12,345".
                Text("$" + NumberFormat.getInstance(Locale.US).format(item.priceInMonth), color = colorResource(resource.colorRes))
            }
        }
    }
}

// The member's name, with the way to the profile.
internal fun HomeScreen.ListSectionContent(
    section: HomeSection.MemberInfoSection,
    onAction: (HomeEvent) -> Unit,
    composer: Composer,
    changed: Int
) = composer.call {
    // Tapping the row opens member info. The settings text has its own clickable, which takes the
    // tap itself, so a tap there sends only ClickMoreSetting.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onAction(HomeEvent.ClickMemberInfo) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The cast needs a non-null String. LazyItemContent only calls this when name is non-null.
        Text(
            text = section.name.value as String,
            modifier = Modifier.weight(1f),
            color = colorResource(R.color.primary_text),
            fontSize = 18.sp
        )
        Text(
            text = stringResource(R.string.home_setting),
            modifier = Modifier.clickable { onAction(HomeEvent.ClickMoreSetting) },
            color = colorResource(R.color.highlight_text)
        )
    }
}

/**
 * A title that takes the free width, with a more link at the end. Only the link responds to taps.
 */
@Composable
private fun SectionTitle(title: String, onMore: () -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, modifier = Modifier.weight(1f), fontSize = 16.sp, color = colorResource(R.color.primary_text))
        Text(
            stringResource(R.string.home_more),
            modifier = Modifier.clickable(onClick = onMore),
            fontSize = 13.sp,
            color = colorResource(R.color.highlight_text)
        )
    }
}

// The member barcode at the foot of the page: the title shows while the sheet rests; a tap opens it to the barcode.
@Composable
internal fun HomeScreen.CarrierSheetContent(sheet: CarrierSheetState, onAction: (HomeEvent) -> Unit, onRestingHeight: (Int) -> Unit) {
    // Scope for the suspend sheet actions started by the tap below. It is cancelled when this
    // content leaves the composition.
    val scope = rememberCoroutineScope()
    val barcode = sheetViewModel.uiState.carrier.value
    // The bitmap is generated only when the barcode string changes, as a 768 by 204 pixel code39
    // image. A null result leaves the barcode column out.
    val bitmap = remember(barcode) { BarcodeGenerator().generate(barcode, "code39", 768, 204) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // Taps toggle the sheet: an expanded sheet collapses, and any other state expands.
                scope.launch { sheet.perform(if (sheet.isExpanded) SheetAction.Collapse else SheetAction.Expand) }
            }
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // What the resting sheet shows above the page's edge: its handle and this title.
        Column(
            modifier = Modifier.onSizeChanged { onRestingHeight(sheet.height() + it.height) }.padding(bottom = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // onSizeChanged sits before the padding, so the reported height includes the 12 dp
            // bottom padding. That height plus sheet.height() becomes the list's bottom padding in
            // HomeContent.
            Text(stringResource(R.string.home_carrier_title), color = colorResource(R.color.primary_text))
            // The tooltip line shows while the view model's flag is set, and tapping it sends
            // ClickCarrierSheetTooltip.
            if (viewModel.uiState.showCarrierSheetTooltip.value) {
                Text(
                    stringResource(R.string.home_carrier_tooltip),
                    modifier = Modifier.clickable { onAction(HomeEvent.ClickCarrierSheetTooltip) },
                    fontSize = 12.sp,
                    color = colorResource(R.color.title_text)
                )
            }
        }
        // Below the title: what the resting sheet keeps under the page's edge.
        if (bitmap != null) Column(
            modifier = Modifier.onSizeChanged { sheet.setBodyHeight(it.height) }.padding(bottom = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The barcode string also serves as the image's content description, and the image is
            // stretched to full width at 68 dp high. The column's measured height, padding
            // included, goes to sheet.setBodyHeight.
            Image(bitmap.asImageBitmap(), contentDescription = barcode, modifier = Modifier.fillMaxWidth().height(68.dp))
            Text(barcode, color = colorResource(R.color.primary_text), fontSize = 18.sp)
        }
    }
}

@Composable
internal fun HomeScreen.FixedPage(modifier: Modifier, item: PagerItem.Fixed, onEvent: (HomeEvent) -> Unit) {
    // The rounded card background is drawn first, then 16 dp of padding is applied inside it.
    val cardModifier = modifier
        .background(colorResource(R.color.card_background), RoundedCornerShape(8.dp))
        .padding(16.dp)
    when (val page = item.page) {
        is HomePage.BudgetPage -> Column(cardModifier) {
            Text(stringResource(R.string.home_budget_title), color = colorResource(R.color.primary_text), fontSize = 16.sp)
            // Only an Active summary shows progress. Any other value, null included, shows the
            // create button instead.
            when (val summary = page.budgetInfo.value) {
                is BudgetSummary.Active -> {
                    val status = summary.budgetStatus
                    // The progress lambda reads progressPercentage when the bar draws. The bar's
                    // color and the label below both follow the budget status.
                    LinearProgressIndicator(
                        progress = { summary.progressPercentage },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 8.dp)
                            .clickable { onEvent(HomeEvent.BudgetProgressBarClick) },
                        color = colorResource(status.getColorRes())
                    )
                    Text(stringResource(status.getLabelRes()), color = colorResource(status.getColorRes()))
                    // Spent, total and remaining arrive from the summary as already formatted
                    // text.
                    Text(
                        stringResource(R.string.home_budget_amounts, summary.spendingText, summary.totalText, summary.remainingText),
                        fontSize = 13.sp,
                        color = colorResource(R.color.title_text)
                    )
                    ActionButton(Modifier, stringResource(R.string.home_budget_edit)) { onEvent(HomeEvent.EditBudgetInfo) }
                }
                else -> ActionButton(Modifier, stringResource(R.string.home_budget_create)) { onEvent(HomeEvent.EmptyBudgetCreate) }
            }
        }
        is HomePage.AnalysisPage -> Column(cardModifier.clickable { onEvent(HomeEvent.ClickMoreAnalysis) }) {
            Text(stringResource(R.string.home_analysis_title), color = colorResource(R.color.primary_text), fontSize = 16.sp)
            // Count and difference are cast from untyped state values, so those values must hold
            // an Int and a Long.
            Text(stringResource(R.string.home_analysis_count, page.count.value as Int), color = colorResource(R.color.title_text))
            val diff = page.totalPriceDiff.value as Long
            // A positive difference picks the "more" text; zero or negative picks the "less" text.
            // The absolute value is formatted, so -1500 appears as 1,500 in the "less" text.
            Text(
                stringResource(
                    if (diff > 0) R.string.home_analysis_more else R.string.home_analysis_less,
                    NumberFormat.getInstance(Locale.US).format(kotlin.math.abs(diff))
                ),
                color = colorResource(R.color.highlight_text)
            )
        }
    }
}

@Composable
internal fun HomeScreen.LoadedCard(state: CardState.Loaded, modifier: Modifier, onEvent: (HomeEvent) -> Unit) {
    // Draws a loaded card using the layout built by loadedCardContent.
    ConstraintLayout(modifier = modifier, content = loadedCardContent(this, state))
}

@Composable
internal fun HomeScreen.EmptyCard(modifier: Modifier, onEvent: (HomeEvent) -> Unit) {
    // A blank rounded card, 120 dp high, in the card background color.
    Box(modifier = modifier.height(120.dp).background(colorResource(R.color.card_background), RoundedCornerShape(8.dp)))
}

@Composable
internal fun HomeScreen.ActionButton(modifier: Modifier, text: String, action: () -> Unit) {
    // A text button whose label uses the highlight color.
    TextButton(onClick = action, modifier = modifier) {
        Text(text, color = colorResource(R.color.highlight_text))
    }
}

@Composable
internal fun HomeScreen.BalanceItem(modifier: Modifier, value: Any?, title: String, enabled: Boolean) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // A null value shows as "-". When enabled is false, the value is drawn in the secondary
        // title color.
        Text(value?.toString() ?: "-", fontSize = 18.sp, color = colorResource(if (enabled) R.color.primary_text else R.color.title_text))
        Text(title, fontSize = 12.sp, color = colorResource(R.color.title_text))
    }
}

@Composable
internal fun CardImage(image: String, modifier: Modifier, placeholder: Int, error: Int) {
    // Loads the image with Coil from the string model. The two color ids become flat painters for
    // loading and failure, and the image is scaled to fill the width.
    AsyncImage(
        model = image,
        contentDescription = null,
        modifier = modifier,
        placeholder = ColorPainter(colorResource(placeholder)),
        error = ColorPainter(colorResource(error)),
        contentScale = ContentScale.FillWidth
    )
}

/** Starts the screen a home event names. */
internal fun openScreen(context: Context, effect: HomeViewModel.HomeEffect) {
    // Resolves most effects to an activity class, which is started with a bare explicit intent at
    // the end.
    val target: Class<*> = when (effect) {
        HomeViewModel.HomeEffect.OpenSetting -> PersonalSettingActivity::class.java
        HomeViewModel.HomeEffect.OpenGuideTour -> GuideTourActivity::class.java
        HomeViewModel.HomeEffect.OpenBirdGame -> GameActivity::class.java
        HomeViewModel.HomeEffect.OpenVoucher -> MyItemsActivity::class.java
        HomeViewModel.HomeEffect.OpenCoinRecord -> CoinRecordActivity::class.java
        HomeViewModel.HomeEffect.OpenCalraLin -> CalraLinActivity::class.java
        HomeViewModel.HomeEffect.OpenFaq -> FAQWebViewActivity::class.java
        HomeViewModel.HomeEffect.OpenMemberInfo -> EditMemberActivity::class.java
        HomeViewModel.HomeEffect.OpenAnalysis -> AnalysisActivity::class.java
        HomeViewModel.HomeEffect.OpenMemberCarrier -> MemberCarrierActivity::class.java
        is HomeViewModel.HomeEffect.OpenPiWallet -> PiWalletActivity::class.java
        is HomeViewModel.HomeEffect.OpenCategory -> {
            // The category effect starts its own screen and returns before the generic start. It
            // maps the effect's category code to the UI category type through findByCode.
            InvoiceCategoryDetailActivity.start(context, app.category.ui.InvoiceCategory.findByCode(effect.category.code))
            return
        }
        is HomeViewModel.HomeEffect.OpenQuickService -> when (effect.quickService) {
            // The member-carrier and guide-tour quick services open the same activities as the
            // matching direct effects.
            QuickService.MemberCarrier -> MemberCarrierActivity::class.java
            QuickService.Donation -> DonationOrganizationsActivity::class.java
            QuickService.InvoiceMap -> MapSelectActivity::class.java
            QuickService.GuideTour -> GuideTourActivity::class.java
        }
    }
    // Starts the chosen class with no extras, from the fragment's context.
    context.startActivity(Intent(context, target))
}
