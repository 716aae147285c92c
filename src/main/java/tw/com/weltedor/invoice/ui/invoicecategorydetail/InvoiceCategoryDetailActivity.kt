/*
 * Shows the invoices of one category for one month, driven by InvoiceCategoryDetailViewModel.
 * onCreate reads the category from the launch extras and dispatches it to the view model;
 * contentSlot then collects uiState, renders it, and sends most user actions back through
 * viewModel.dispatch. A month picker bottom sheet, fed by MonthPickerViewModel, wraps the content
 * and follows showMonthPicker in the state, while a category picker dialog follows
 * showCategorySelector. The content is a top bar, a month switcher, a header with the category and
 * total, and then either an empty state or a list of sticky headers and invoice rows. Scrolling
 * collapses the header through a nested scroll connection, and the top bar then shows the category
 * name. Invoice rows open through the view model's event flow and a result launcher, and invoice
 * input or deletion events from EventBus reload the current month.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.core.os.bundleOf
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.button.CategoryBadge
import app.button.CategoryBadgeStyle
import app.resources2.AppEvent
import core.R
import app.ui.empty.EmptyState
import app.ui.empty.EmptyType
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity
import nestedscroll.rememberCollapseExpandConnection
import app.category.ui.CategoryPickerDialog as CategoryPicker
import app.category.ui.InvoiceCategory
import app.category.ui.InvoiceCategoryDetailUiState
import app.category.ui.MonthPickerViewModel
import app.category.ui.YearMonthPickerSheet
import app.category.ui.rememberAnchoredDragState
import ui.animation.DragValue as AnimatedValueHolder
import app.snackbar.SnackbarType
import app.snackbar.showSnackbar
import app.theme2.BodyStyle
import app.theme2.CaptionStyle
import app.theme2.TitleStyle
import tw.com.weltedor.invoice.util.EventBus
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.composed
import androidx.compose.ui.text.font.FontWeight
import kotlin.math.roundToInt
import app.backbar.CollapseExpandConnection

/**
 * Activity for the per-category invoice list; contentSlot is the composable body that the base
 * class hosts, and the companion lets outside code start it or reach its view model and event
 * handling.
 */
class InvoiceCategoryDetailActivity : InvoiceCategoryDetailActivityBase() {

    /**
     * Owns the screen state (category, month, totals, list, dialog flags) and takes every
     * InvoiceCategoryDetailEvent; activity-scoped, so it survives configuration changes.
     */
    private val viewModel: InvoiceCategoryDetailViewModel by viewModels()
    /**
     * Holds the month picker sheet's data; it is filled from this screen's months each time the
     * picker opens.
     */
    private val bottomSheetViewModel: MonthPickerViewModel by viewModels()

    companion object {
        // Puts the category in the extras under the key "category", which onCreate reads back; the
        // two keys must stay identical or the screen starts with no category dispatched.
        fun start(context: Context, category: InvoiceCategory) {
            context.startActivity(
                Intent(context, InvoiceCategoryDetailActivity::class.java).apply {
                    putExtras(bundleOf("category" to category))
                }
            )
        }

        // Exposes the private view model to code holding the activity instance, such as tests or
        // other screens in the package.
        fun getCategoryViewModelOf(activity: InvoiceCategoryDetailActivity) = activity.viewModel

        // Forwards an AppEvent to the private handleEvent, so only invoice input and deletion
        // events have any effect.
        fun handleEvent(activity: InvoiceCategoryDetailActivity, event: AppEvent) = activity.handleEvent(event)
    }

    /**
     * Composable body: collects uiState with lifecycle awareness, so collection pauses when the
     * activity is stopped, and wires the sheet, result launcher and dialogs around renderContent.
     */
    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        val context = LocalContext.current
        val uiState by viewModel.uiState.collectAsStateWithLifecycle()
        val sheetValue by remember { mutableStateOf(AnimatedValueHolder.Collapse) }
        val sheetState = rememberAnchoredDragState(sheetValue)
        val scope = rememberCoroutineScope()
        // True once the sheet has fully reached its target anchor
        val isSheetExpanded by remember {
            // Recomputed only when the anchored drag state changes, so the effect below restarts
            // on a settle and not on every drag frame.
            derivedStateOf {
                // progress is 1f both when a drag or animation has finished and when the sheet
                // rests at an anchor, so this is true whenever the sheet is settled.
                sheetState.anchoredDraggableState.progress(
                    sheetState.anchoredDraggableState.currentValue,
                    sheetState.anchoredDraggableState.targetValue,
                ) == 1f
            }
        }
        val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // Result code 1 means the opened screen changed something
            if (result.resultCode == 1) {
                // The snackbar runs in the activity's lifecycleScope, not the composition's scope,
                // so it still shows if recomposition restarts this lambda.
                showSnackbar(lifecycleScope, getString(R.string.message_update_success), type = SnackbarType.Check)
            }
        }
        LaunchedEffect(Unit) {
            // Opening an invoice goes through the result launcher so a returned result code can
            // trigger the success snackbar.
            viewModel.eventFlow.collect { event ->
                if (event is InvoiceCategoryDetailViewModel.NavigationEvent.OpenInvoiceDetailPage) {
                    // The third argument to buildIntent is passed as false for every row opened
                    // from this screen.
                    launcher.launch(InvoiceBookDetailActivity.buildIntent(context, event.invoiceDetailIntentData, false))
                }
            }
        }
        LaunchedEffect(viewModel.uiState.value.showMonthPicker) {
            // The picker lists the page's months with the page's month selected; MonthPickerViewModel
            // needs this data before it builds anything.
            if (uiState.showMonthPicker) {
                // Must come before refresh, because refresh builds from the months and selection
                // set here; for example, with the page on a given month, the sheet opens with that
                // month selected.
                bottomSheetViewModel.setYearMonthData(viewModel.months, uiState.currentYearMonth)
                // Runs only on opening; closing leaves the picker's data as it was, and the next
                // opening resets it.
                bottomSheetViewModel.refresh(uiState.currentYearMonth)
            }
            // Launched in the remembered composition scope rather than the effect's own coroutine,
            // so a fast change of showMonthPicker restarts the effect without cancelling the
            // animation already started.
            scope.launch {
                // Expanded when the state asks for the picker, Collapse otherwise; this is the
                // only place the sheet is driven from state.
                sheetState.animateTo(if (uiState.showMonthPicker) AnimatedValueHolder.Expanded else AnimatedValueHolder.Collapse)
            }
        }
        LaunchedEffect(isSheetExpanded) {
            // A settled sheet whose current anchor is Collapse while the state may still say the
            // picker is shown, as after the user drags it down, is synced back by telling the view
            // model the selector was dismissed.
            if (isSheetExpanded && sheetState.anchoredDraggableState.currentValue == AnimatedValueHolder.Collapse) {
                // Clears showMonthPicker, which restarts the effect above and animates to
                // Collapse, already the resting anchor.
                viewModel.dispatch(InvoiceCategoryDetailEvent.DismissYearMonthSelector)
            }
        }
        YearMonthPickerSheet(
            uiState.showMonthPicker,
            bottomSheetViewModel,
            sheetState,
            onConfirm = { viewModel.dispatch(InvoiceCategoryDetailEvent.ReloadList(it)) },
        ) {
            // The page content is the sheet's body, so the sheet slides over it rather than
            // replacing it.
            renderContent(uiState = uiState) { action -> viewModel.dispatch(action) }
        }
        CategoryPicker(
            uiState.showCategorySelector,
            uiState.currentCategory,
            onDismiss = { viewModel.dispatch(InvoiceCategoryDetailEvent.DismissCategorySelector) },
            onConfirmClick = { viewModel.dispatch(InvoiceCategoryDetailEvent.CategoryFilterConfirm(it)) },
        )
    }

    /**
     * Header row with the category badge, name and total; it reports its measured size so the
     * caller can use the height as the collapse distance and the empty state offset.
     */
    @Composable
    private fun renderScreen(
        isCollapsed: Boolean,
        category: InvoiceCategory,
        totalAmount: String,
        onAction: (InvoiceCategoryDetailEvent) -> Unit,
        onSizeChanged: (IntSize) -> Unit,
    ) {
        // Alpha 0 hides the header when collapsed but keeps its measured size, so the height
        // reported by onSizeChanged does not drop to zero while collapsed.
        Column(
            modifier = Modifier
                .background(colorResource(R.color.bg_surface))
                .alpha(if (isCollapsed) 0f else 1f)
                .padding(horizontal = 16.dp)
                .fillMaxWidth()
                .onSizeChanged { onSizeChanged(it) }
        ) {
            // Top padding inside the header; its height counts in the size reported to the caller.
            Spacer(modifier = Modifier.height(8.dp))
            // Badge on the start, name taking the free width through weight(1f), and total on the
            // end.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Large badge for the current category.
                CategoryBadge(category, CategoryBadgeStyle.Large)
                // The name comes from the category's icon type resource, the same lookup the
                // collapsed top bar uses.
                Text(
                    text = stringResource(category.toIconType().nameRes),
                    modifier = Modifier
                        .clickableWithoutIndication(enabled = true) {
                            // The same ClickFilter event, with the same string, as the top bar's
                            // action icon, so tapping the name and tapping the icon dispatch
                            // identical events.
                            onAction(InvoiceCategoryDetailEvent.ClickFilter("categoryDetail_switchCategory_click_"))
                        }
                        .weight(1f)
                        .padding(start = 16.dp),
                    color = colorResource(R.color.text_primary),
                    style = TitleStyle
                )
                // The total is already formatted by the view model and is shown as given.
                Text(
                    text = totalAmount,
                    color = colorResource(R.color.text_primary),
                    style = TitleStyle
                )
            }
            // Bottom padding; the reported header height includes it.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }

    /**
     * Full page used by contentSlot: top bar, month switcher, collapsible header, then the list or
     * the empty state.
     */
    @Composable
    private fun renderContent(
        uiState: InvoiceCategoryDetailUiState,
        onAction: (InvoiceCategoryDetailEvent) -> Unit = {},
    ) {
        // Header height in pixels; 0 until the header is first measured, and it stays 0 while
        // there is no current category because the header is then not composed.
        var headerHeight by remember { mutableIntStateOf(0) }
        // Flipped only by the connection's callbacks; drives both the header's transparency and
        // the top bar title.
        var isCollapse by remember { mutableStateOf(false) }
        // The connection gets the header height as its collapse distance, and the two lambdas set
        // the collapsed and expanded flags.
        val connection = rememberCollapseExpandConnection(
            headerHeight,
            { isCollapse = true },
            { isCollapse = false }
        )
        // Constraint layout so the body can be sized to exactly the space under the top bar.
        ConstraintLayout(
            modifier = Modifier
                .background(colorResource(R.color.bg_surface))
                .fillMaxSize()
        ) {
            // topBar and body are the only two constrained children.
            val (topBar, body) = createRefs()
            // Placed at the top; it shows the category name only once collapsed, and its close
            // icon finishes the activity directly.
            renderBottomBar(
                modifier = Modifier.constrainAs(topBar) { top.linkTo(parent.top) },
                isCollapsed = isCollapse,
                category = uiState.currentCategory,
                onClick = { onAction(InvoiceCategoryDetailEvent.ClickFilter("categoryDetail_switchCategory_click_")) },
                onClose = { finish() }
            )
            // Body column; it takes nested scroll events from the list so scrolling drives the
            // header's collapse.
            Column(
                modifier = Modifier
                    .constrainAs(body) {
                        // Starts right below the top bar.
                        top.linkTo(topBar.bottom)
                        // Ends at the screen bottom.
                        bottom.linkTo(parent.bottom)
                        // Forces the column to the space between the two links; without it the
                        // list's fillMaxSize could take the whole parent height and run below the
                        // screen.
                        height = Dimension.fillToConstraints
                    }
                    .nestedScroll(connection)
            ) {
                // In this layout the month switcher sits above the header, so it stays visible
                // while the header collapses.
                renderMonthSwitcher(
                    year = uiState.year,
                    month = uiState.monthNumber,
                    hasPrevious = uiState.leftArrowEnable,
                    hasNext = uiState.rightArrowEnable,
                    onAction = onAction
                )
                // With no category the header is skipped and headerHeight keeps its last value, or
                // 0 if it was never measured.
                uiState.currentCategory?.let { category ->
                    renderScreen(
                        isCollapsed = isCollapse,
                        category = category,
                        totalAmount = uiState.totalAmount,
                        onAction = onAction
                    ) { size -> headerHeight = size.height }
                }
                // A non-null empty type wins, so the list is not shown even if categoryList has
                // items.
                val emptyView = uiState.emptyType
                // Kept in a local val so the null check smart-casts for the call below.
                if (emptyView != null) {
                    // The header height is passed as the offset, so the empty state is drawn that
                    // many pixels higher.
                    renderEmptyView(emptyView, headerHeight)
                } else {
                    // Rendered only when there is no empty type.
                    renderCategoryList(uiState.categoryList, onAction)
                }
            }
        }
    }

    /**
     * stickyHeader is an experimental foundation API, hence the opt-in.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun renderCategoryList(
        categoryList: List<InvoiceListItem>,
        onAction: (InvoiceCategoryDetailEvent) -> Unit,
    ) {
        // Remembered across recompositions so the scroll position survives state updates that keep
        // the same list.
        val listState = rememberLazyListState()
        // Keyed on the list by equality: a new list with different items scrolls back to the first
        // item, while an equal list, for example after a reload that returns the same rows, keeps
        // the position.
        LaunchedEffect(categoryList) {
            // Jumps without animation.
            listState.scrollToItem(0)
        }
        // The page colour behind the list shows through spacer items and gaps between cards.
        LazyColumn(
            modifier = Modifier
                .background(colorResource(R.color.bg_page))
                .fillMaxSize(),
            state = listState
        ) {
            // Items are added without keys, so rows are identified by position and a reordered
            // list recomposes by index.
            for (listItem in categoryList) {
                // The when covers all three item types, so each one emits exactly one list entry.
                when (listItem) {
                    // DividerItem is compared by equality, so it is matched as a single object
                    // rather than by type.
                    InvoiceListItem.DividerItem -> item {
                        // A 16 dp gap in the page colour.
                        renderListSpacer()
                    }

                    is InvoiceListItem.Header -> stickyHeader {
                        // The section title has an opaque background, so rows scrolling under the
                        // pinned header stay hidden.
                        renderSectionTitle(listItem.title)
                    }

                    is InvoiceListItem.ItemInfo -> item {
                        // One invoice row; the divider flag comes from the list item, so the view
                        // model decides where dividers appear.
                        renderSummaryCard(
                            showDivider = listItem.showDivider,
                            titleText = listItem.title,
                            descriptionText = listItem.description,
                            amountText = listItem.amount,
                            onClick = { onAction(InvoiceCategoryDetailEvent.ClickItemInfo(listItem)) }
                        )
                    }
                }
            }
        }
    }

    /**
     * Invoice card with title and amount on the first line, description under the title, and an
     * optional divider at the bottom.
     */
    @Composable
    fun renderSummaryCard(
        showDivider: Boolean,
        titleText: String,
        descriptionText: String,
        amountText: String,
        onClick: () -> Unit,
    ) {
        // The whole card, divider included, is one click target with no ripple.
        Column(
            modifier = Modifier
                .background(colorResource(R.color.bg_surface))
                .clickableWithoutIndication(enabled = true) { onClick() }
        ) {
            // Padding is inside the click area, so taps on the padding also count.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                // Three texts placed by constraints.
                val (title, amount, description) = createRefs()
                // Title anchored top-start.
                Text(
                    text = titleText,
                    modifier = Modifier.constrainAs(title) {
                        // Start edge of the card.
                        start.linkTo(parent.start)
                        // Top edge of the card.
                        top.linkTo(parent.top)
                    },
                    color = colorResource(R.color.text_primary),
                    style = TitleStyle
                )
                // Amount anchored top-end, on the same line as the title.
                Text(
                    text = amountText,
                    modifier = Modifier.constrainAs(amount) {
                        // End edge of the card.
                        end.linkTo(parent.end)
                        // Top edge of the card, level with the title.
                        top.linkTo(parent.top)
                    },
                    color = colorResource(R.color.text_primary),
                    style = TitleStyle
                )
                // Description in the hint colour, placed below the title.
                Text(
                    text = descriptionText,
                    modifier = Modifier.constrainAs(description) {
                        // Lines up with the title's start.
                        start.linkTo(parent.start)
                        // Sits directly under the title, whatever the title's height.
                        top.linkTo(title.bottom)
                    },
                    color = colorResource(R.color.text_hint),
                    style = CaptionStyle
                )
            }
            // Drawn outside the padded layout, so it spans the full card width.
            if (showDivider) {
                // One dp line in the divider colour.
                HorizontalDivider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = colorResource(R.color.divider)
                )
            }
        }
    }

    /**
     * TopAppBar is an experimental Material 3 API, hence the opt-in.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun renderBottomBar(
        modifier: Modifier = Modifier,
        isCollapsed: Boolean = false,
        category: InvoiceCategory? = null,
        onClick: () -> Unit = {},
        onClose: () -> Unit = {}
    ) {
        // The title is empty unless collapsed, so the category name appears here only once the
        // header's copy is hidden.
        TopAppBar(
            title = {
                if (isCollapsed && category != null) {
                    // Requires a non-null category; with none, the bar keeps an empty title even
                    // when collapsed.
                    Text(
                        text = stringResource(category.toIconType().nameRes),
                        style = TitleStyle
                    )
                }
            },
            modifier = modifier,
            navigationIcon = {
                IconButton(onClick = onClose) {
                    // Back icon; what onClose does is up to the caller, either finish() or the
                    // back dispatcher.
                    Icon(
                        painter = painterResource(R.drawable.ic_chevron_left),
                        contentDescription = "back"
                    )
                }
            },
            actions = {
                IconButton(onClick = onClick) {
                    // The action icon dispatches the caller's onClick, which in both layouts is
                    // the category ClickFilter event.
                    Icon(
                        painter = painterResource(R.drawable.ic_chevron_right),
                        contentDescription = "category"
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = colorResource(R.color.bg_surface)
            )
        )
    }

    /**
     * Month bar with previous and next arrows around the year and month text, between two
     * dividers.
     */
    @Composable
    private fun renderMonthSwitcher(
        year: String,
        month: String,
        hasPrevious: Boolean,
        hasNext: Boolean,
        onAction: (InvoiceCategoryDetailEvent) -> Unit,
    ) {
        // Both arrows share this colour, with alpha changed to show whether they are enabled.
        val tint = colorResource(R.color.text_secondary)
        // Column so the dividers frame the row.
        Column(modifier = Modifier.fillMaxWidth()) {
            // Divider above the row.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = colorResource(R.color.divider)
            )
            // Centred row; the fixed-width text in the middle keeps the arrows in place as the
            // text length changes.
            Row(
                modifier = Modifier
                    .background(colorResource(R.color.bg_surface))
                    .padding(vertical = 4.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Previous arrow; when hasPrevious is false, clickable is disabled, so taps do
                // nothing.
                Icon(
                    painter = painterResource(R.drawable.ic_chevron_left),
                    contentDescription = "chevron left",
                    modifier = Modifier
                        .clickableWithoutIndication(enabled = hasPrevious) {
                            // The event carries the shown year and month strings, so the view
                            // model works out the previous month from what is displayed.
                            onAction(InvoiceCategoryDetailEvent.LeftArrowClick(year, month))
                        }
                        .padding(8.dp)
                        .size(24.dp),
                    tint = tint.copy(alpha = if (hasPrevious) 1f else 0.4f)
                )
                // The year and month are formatted by two separate string resources and joined
                // with one space.
                Text(
                    text = stringResource(R.string.format_year, year) + " " +
                        stringResource(R.string.format_month, month),
                    modifier = Modifier
                        .clickableWithoutIndication(enabled = true) {
                            // Tapping the date sends ClickSelectorDate, which the view model
                            // handles; the sheet opens only once the state's showMonthPicker turns
                            // true.
                            onAction(InvoiceCategoryDetailEvent.ClickSelectorDate(year, month))
                        }
                        .padding(horizontal = 16.dp)
                        .width(120.dp),
                    color = colorResource(R.color.text_secondary),
                    textAlign = TextAlign.Center,
                    style = BodyStyle
                )
                // Next arrow, enabled only when hasNext is true.
                Icon(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    contentDescription = "chevron right",
                    modifier = Modifier
                        .clickableWithoutIndication(enabled = hasNext) {
                            // Like the left arrow, it passes the shown year and month for the view
                            // model to step forward.
                            onAction(InvoiceCategoryDetailEvent.RightArrowClick(year, month))
                        }
                        .padding(8.dp)
                        .size(24.dp),
                    tint = tint.copy(alpha = if (hasNext) 1f else 0.4f)
                )
            }
            // Divider below the row.
            HorizontalDivider(
                modifier = Modifier.fillMaxWidth(),
                thickness = 1.dp,
                color = colorResource(R.color.divider)
            )
        }
    }

    /**
     * Empty state filling the rest of the body, shifted up by the given pixel amount.
     */
    @Composable
    private fun renderEmptyView(emptyView: EmptyType, offsetY: Int) {
        // Full size box, so the offset moves the empty state within the whole remaining area.
        Box(modifier = Modifier.fillMaxSize()) {
            // Moves the view up by offsetY pixels
            EmptyState(emptyView, Modifier.offset { IntOffset(x = 0, y = -offsetY) })
        }
    }

    /**
     * Sticky section header text; the surface background keeps it opaque while rows scroll
     * beneath.
     */
    @Composable
    fun renderSectionTitle(text: String) {
        // Padding is inside the background, so the whole padded area is opaque.
        Text(
            text = text,
            modifier = Modifier
                .background(colorResource(R.color.bg_surface))
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp, bottom = 8.dp)
                .fillMaxWidth(),
            color = colorResource(R.color.text_hint),
            style = CaptionStyle
        )
    }

    /**
     * Fixed 16 dp gap in the page colour, used for divider items and the list's leading spacer.
     */
    @Composable
    fun renderListSpacer() {
        // Background comes after the size modifiers, so it fills the full 16 dp.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(16.dp)
                .background(colorResource(R.color.bg_page))
        )
    }

    /**
     * Only invoice input and deletion events trigger work; any other AppEvent is ignored.
     */
    private fun handleEvent(event: AppEvent) {
        // Both event types can change this month's totals and rows.
        if (event is AppEvent.InvoiceInput || event is AppEvent.InvoiceDeleted) {
            // Reloads whatever month is shown when the event arrives, read from the current state
            // value rather than from composition.
            viewModel.dispatch(InvoiceCategoryDetailEvent.ReloadList(viewModel.uiState.value.currentYearMonth))
        }
    }

    /**
     * Reads the launch category, sets up back handling and subscribes to the event bus.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The base class sets up first.
        super.onCreate(savedInstanceState)
        // With no extras or no category, nothing is dispatched and the view model keeps its
        // initial state.
        intent.extras?.let { extras ->
            @Suppress("DEPRECATION")
            val category = if (Build.VERSION.SDK_INT >= 33) {
                // API 33 and above take the class for a type-checked read.
                extras.getParcelable("category", InvoiceCategory::class.java)
            } else {
                // The older call is deprecated on new APIs, hence the suppression above.
                extras.getParcelable<InvoiceCategory>("category")
            }
            // A missing or wrong-typed value gives null and is skipped.
            if (category != null) {
                // Seeds the view model with the category passed to start().
                viewModel.dispatch(InvoiceCategoryDetailEvent.UpdateCurrentCategory(category))
            }
        }
        // Back presses finish the activity; the top bar's onBackPressed path in
        // InvoiceCategoryDetailContent also lands here.
        onBackPressedDispatcher.addCallback {
            // Closes the screen with no extra state handling.
            finish()
        }
        // Subscribes with the activity as the observer argument; each event goes to handleEvent.
        EventBus.observe(this) { event ->
            handleEvent(event)
        }
    }

    /**
     * Tracks a page view on every resume, including returns from an opened invoice.
     */
    override fun onResume() {
        // Base class resume runs first.
        super.onResume()
        // The type comes from the current category; with no category the value is null.
        Analytics.track(
            "categoryDetail__pageview_",
            "type" to viewModel.uiState.value.currentCategory?.toIconType()?.event
        )
    }


    /**
     * Main content of the screen: a top bar above a collapsible header, the amount summary and
     * either a message or the category list.
     *
     * @param state Current UI state of the screen.
     * @param onAction Callback for UI events.
     */
    @Composable
    fun InvoiceCategoryDetailContent(
            state: InvoiceCategoryDetailUiState,
            onAction: (InvoiceCategoryDetailEvent) -> Unit
    ) {
        // Measured header height in pixels, used as the collapse distance and the empty state
        // offset.
        var headerHeight by remember { mutableIntStateOf(0) }
        // The callbacks do nothing here; collapse is read from the connection's offset instead.
        val connection = rememberCollapseExpandConnection(headerHeight, {}, {})
        // Collapsed as soon as any scroll has been consumed, e.g. an offset of -1f already counts;
        // recomputed only when the connection changes or its offset changes.
        val isCollapsed by remember(connection) { derivedStateOf { connection.getOffset < 0f } }

        // The content is declared before the top bar so the bar is drawn over content that has
        // moved up under it.
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            // Two constrained children, the top bar and the content.
            val (topBar, content) = createRefs()

            // The content box takes nested scroll from the list below and is laid out under the
            // top bar.
            Box(
                    modifier =
                            Modifier.constrainAs(content) {
                                        // Starts below the top bar.
                                        top.linkTo(topBar.bottom)
                                        // Pinned to the parent's start edge.
                                        start.linkTo(parent.start)
                                        // Pinned to the parent's end edge.
                                        end.linkTo(parent.end)
                                    }
                                    .fillMaxSize()
                                    .nestedScroll(connection)
            ) {
                // Shifts the content vertically by the offset consumed by the nested scroll
                Column(
                        modifier =
                                Modifier.offset { IntOffset(0, connection.getOffset.roundToInt()) }
                ) {
                    // Header shown only with a category, so headerHeight stays at its last value
                    // without one.
                    if (state.currentCategory != null) {
                        // Here the header sits above the month switcher, so the offset moves the
                        // header and switcher together.
                        renderScreen(
                                isCollapsed = isCollapsed,
                                category = state.currentCategory,
                                totalAmount = state.totalAmount,
                                onAction = onAction,
                                onSizeChanged = { size -> headerHeight = size.height }
                        )
                    }
                    // The month switcher follows the header and scrolls up with it.
                    renderMonthSwitcher(
                            year = state.year,
                            month = state.monthNumber,
                            hasPrevious = state.leftArrowEnable,
                            hasNext = state.rightArrowEnable,
                            onAction = onAction
                    )
                    // An empty type wins over the list.
                    if (state.emptyType != null) {
                        // The empty state is lifted by the header height.
                        renderEmptyView(state.emptyType, headerHeight)
                    } else {
                        // The list version used by this layout has a leading spacer and no divider
                        // items.
                        CategoryList(items = state.categoryList, onAction = onAction)
                    }
                }
            }

            // Declared last so it draws above the shifted content.
            renderBottomBar(
                    modifier =
                            Modifier.constrainAs(topBar) {
                                // Anchored to the top of the parent.
                                top.linkTo(parent.top)
                                // Spans from the start edge.
                                start.linkTo(parent.start)
                                // To the end edge.
                                end.linkTo(parent.end)
                            },
                    isCollapsed = isCollapsed,
                    category = state.currentCategory,
                    onClick = {
                        onAction(
                                InvoiceCategoryDetailEvent.ClickFilter(
                                        "categoryDetail_switchCategory_click_"
                                )
                        )
                    },
                    onClose = { onBackPressedDispatcher.onBackPressed() }
            )
        }
    }

    /**
     * List of category headers and items, scrolled back to the top when the items change.
     *
     * @param items The category list UI models.
     * @param onAction Callback for UI events.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun CategoryList(
            items: List<InvoiceListItem>,
            onAction: (InvoiceCategoryDetailEvent) -> Unit
    ) {
        // Scroll state kept across recompositions.
        val listState = rememberLazyListState()
        // An unequal new list scrolls back to the top; an equal one keeps the position.
        LaunchedEffect(items) { listState.scrollToItem(0) }

        // No background is set here, so whatever is behind the list shows through.
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            // Leading spacer before the first header or row.
            item { renderListSpacer() }
            items.forEach { categoryListUiModel ->
                when (categoryListUiModel) {
                    is InvoiceListItem.Header -> {
                        // Pinned section title.
                        stickyHeader { renderSectionTitle(categoryListUiModel.title) }
                    }
                    is InvoiceListItem.ItemInfo -> {
                        // One row for each invoice item.
                        item {
                            // Highlighting is turned off for every row here, so titles are always
                            // normal weight.
                            CategoryListItem(
                                    isHighlighted = false, // the list rows carry no highlight
                                    title = categoryListUiModel.title,
                                    category = categoryListUiModel.description,
                                    amount = categoryListUiModel.amount,
                                    onClick = {
                                        onAction(
                                                InvoiceCategoryDetailEvent.ClickItemInfo(
                                                        categoryListUiModel
                                                )
                                        )
                                    }
                            )
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Clickable modifier without an indication.
     *
     * @param enabled Whether the click is enabled.
     * @param onClick Callback for the click.
     */
    fun Modifier.clickableWithoutIndication(enabled: Boolean, onClick: () -> Unit): Modifier =
            composed {
                // Per-call-site interaction source and null indication give a plain click with no
                // ripple; enabled false ignores taps.
                clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = enabled,
                        onClick = { onClick() }
                )
            }

    /**
     * Row of the category list with the title and category on the start and the amount on the
     * end.
     */
    @Composable
    fun CategoryListItem(
            isHighlighted: Boolean,
            title: String,
            category: String,
            amount: String,
            onClick: () -> Unit
    ) {
        // Whole row clickable with no ripple; the padding lies inside the click area.
        ConstraintLayout(
                modifier =
                        Modifier.fillMaxWidth()
                                .clickableWithoutIndication(enabled = true, onClick = onClick)
                                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // Two references, the title column and the amount.
            val (titleRef, amountRef) = createRefs()

            // Title column fills the width between the start and the amount, minus a 16 dp gap.
            Column(
                    modifier =
                            Modifier.constrainAs(titleRef) {
                                // Start edge of the row.
                                start.linkTo(parent.start)
                                // Ends 16 dp before the amount, so long titles wrap instead of
                                // running under it.
                                end.linkTo(amountRef.start, 16.dp)
                                // Top edge of the row.
                                top.linkTo(parent.top)
                                // Lets the column take exactly the constrained width.
                                width = Dimension.fillToConstraints
                            }
            ) {
                // Bold only when highlighted.
                Text(
                        text = title,
                        fontWeight = if (isHighlighted) FontWeight.Bold else FontWeight.Normal
                )
                // Second line, taken from the list item's description.
                Text(text = category)
            }
            // Amount pinned top-end, level with the title.
            Text(
                    text = amount,
                    modifier =
                            Modifier.constrainAs(amountRef) {
                                // Top edge of the row.
                                top.linkTo(parent.top)
                                // End edge of the row.
                                end.linkTo(parent.end)
                            }
            )
        }
    }
}
