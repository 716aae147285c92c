package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import kotlin.math.roundToInt
import app.category.ui.InvoiceCategoryDetailUiState
import app.backbar.CollapseExpandConnection

/**
 * Activity for displaying invoice category details.
 */
class InvoiceCategoryDetailActivity : AppCompatActivity() {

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
        val connection = remember { CollapseExpandConnection() }
        // derivedStateOf recomputes only when the boolean flips, so readers recompose when the
        // header crosses zero offset, not on every scroll pixel. Any negative offset counts as
        // collapsed.
        val isCollapsed by remember { derivedStateOf { connection.offset < 0f } }
        // Stays 0 until CategoryHeader reports its measured size. Without a selected category the
        // header is not composed and this keeps its last reported value.
        var headerHeight by remember { mutableIntStateOf(0) }

        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            val (topBar, content) = createRefs()

            Box(
                    modifier =
                            Modifier.constrainAs(content) {
                                        // Content starts below the top bar, so the bar's height is
                                        // never covered before any scroll offset is applied.
                                        top.linkTo(topBar.bottom)
                                        start.linkTo(parent.start)
                                        end.linkTo(parent.end)
                                    }
                                    .fillMaxSize()
                                    .nestedScroll(connection)
            ) {
                // Shifts the content vertically by the offset consumed by the nested scroll
                Column(
                        modifier =
                                Modifier.offset { IntOffset(0, connection.offset.roundToInt()) }
                ) {
                    if (state.selectedCategory != null) {
                        CategoryHeader(
                                isCollapsed = isCollapsed,
                                category = state.selectedCategory,
                                periodText = state.periodText,
                                onAction = onAction,
                                onSizeChanged = { size -> headerHeight = size.height }
                        )
                    }
                    AmountSummary(
                            totalAmount = state.totalAmount,
                            comparisonText = state.comparisonText,
                            isIncreased = state.isIncreased,
                            showComparison = state.showComparison,
                            onAction = onAction
                    )
                    if (state.message != null) {
                        // A message replaces the whole list, padded by the last reported header
                        // height.
                        MessageContent(message = state.message, topPadding = headerHeight)
                    } else {
                        CategoryList(items = state.categoryListItems, onAction = onAction)
                    }
                }
            }

            // Declared after the content box so it draws above it; when the nested scroll moves
            // the column up by a negative offset, the content slides under this bar instead of
            // covering it.
            CategoryTopBar(
                    modifier =
                            Modifier.constrainAs(topBar) {
                                top.linkTo(parent.top)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            },
                    isCollapsed = isCollapsed,
                    category = state.selectedCategory,
                    onSwitchCategory = {
                        onAction(
                                InvoiceCategoryDetailEvent.ClickFilter(
                                        "categoryDetail_switchCategory_click_"
                                )
                        )
                    },
                    onBack = { onBackPressedDispatcher.onBackPressed() }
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
        val listState = rememberLazyListState()
        // Keyed on the list, so a new, unequal list restarts the effect and jumps back to index 0,
        // which is ListTopItem. An equal list keeps the current scroll position.
        LaunchedEffect(items) { listState.scrollToItem(0) }

        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            // Always emitted first, so the list has at least one item even when items is empty.
            item { ListTopItem() }
            items.forEach { categoryListUiModel ->
                when (categoryListUiModel) {
                    is InvoiceListItem.Header -> {
                        // Sticks to the top of the viewport until the next header pushes it out.
                        // stickyHeader is why ExperimentalFoundationApi is opted in.
                        stickyHeader { CategoryListHeader(categoryListUiModel.title) }
                    }
                    is InvoiceListItem.ItemInfo -> {
                        item {
                            CategoryListItem(
                                    isHighlighted = categoryListUiModel.isHighlighted,
                                    title = categoryListUiModel.title,
                                    category = categoryListUiModel.category,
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
                // composed gives each modified element its own remembered interaction source. A
                // null indication means a click shows no ripple or press highlight.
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
        ConstraintLayout(
                modifier =
                        Modifier.fillMaxWidth()
                                .clickableWithoutIndication(enabled = true, onClick = onClick)
                                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            val (titleRef, amountRef) = createRefs()

            Column(
                    modifier =
                            Modifier.constrainAs(titleRef) {
                                start.linkTo(parent.start)
                                // The 16.dp gap and fillToConstraints keep a long title wrapping
                                // inside the space left of the amount instead of running under it.
                                end.linkTo(amountRef.start, 16.dp)
                                top.linkTo(parent.top)
                                width = Dimension.fillToConstraints
                            }
            ) {
                Text(
                        text = title,
                        fontWeight = if (isHighlighted) FontWeight.Bold else FontWeight.Normal
                )
                Text(text = category)
            }
            // Anchored top-end with no start constraint, so it keeps its natural width and the
            // title column takes the rest.
            Text(
                    text = amount,
                    modifier =
                            Modifier.constrainAs(amountRef) {
                                top.linkTo(parent.top)
                                end.linkTo(parent.end)
                            }
            )
        }
    }
}
