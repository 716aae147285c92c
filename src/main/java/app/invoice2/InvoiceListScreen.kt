/*
 * Renders an invoice list in a pull-to-refresh LazyColumn, drawing each entry through a handler
 * chosen by an ItemHandlerRouter, and lays an optional empty-state view over it inside a Box.
 * Alongside drawing, it records impressions of ad placement banners. findVisibleBannerIds reads
 * the shared list state to collect the indexes of fully visible banners and of all visible
 * entries. A LaunchedEffect then sends one analytics event per banner as it comes into view, and
 * forgets banners that scroll out so that a later return is reported again. A refresh gesture logs
 * reloadEvent and forwards OnRefresh to onAction.
 */
package app.invoice2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.analytics.Analytics
import app.invoice.InvoiceListData
import app.invoice.InvoiceListHeader
import app.invoice.list.InvoiceList
import app.invoice.ui2.InvoiceUiAction
import app.refresh.SwipeRefreshWithIndicator
import invoice.items.ItemHandlerRouter
import tw.com.weltedor.invoice.ui.book.FaqItemBase
import tw.com.weltedor.invoice.ui.book.EmptyView

/**
 * Composable function that displays the invoice list
 *
 * @param trackVisibility Whether to track visibility analytics for banner items
 * @param emptyState The empty state data to display over the list, null if none
 * @param invoiceList The list of invoice items to display
 * @param onAction Callback for actions from the list
 * @param refreshing Whether the list is currently refreshing
 * @param reloadEvent The analytics event name to track when refresh is triggered, defaults to "myinvoice_pull_reload_"
 */
@Composable
fun InvoiceList(
    trackVisibility: Boolean,
    emptyState: FaqItemBase?,
    invoiceList: InvoiceList,
    onAction: (InvoiceUiAction) -> Unit,
    refreshing: Boolean,
    reloadEvent: String = "myinvoice_pull_reload_",
) {
    // The same state object is passed to the LazyColumn and read by the visibility derivation, so
    // the tracked layout is the one actually drawn.
    val listState = rememberLazyListState()
    // Rebuilt only when invoiceList changes; the lambda hands the router the InvoiceListData
    // entries of the current list.
    val strategyFactory = remember(invoiceList) {
        ItemHandlerRouter { filterBannerItems(invoiceList) }
    }

    // Banner visibility tracking state
    var trackedBannerItems by remember { mutableStateOf<Set<Int>>(setOf()) }

    // Fully visible banner indexes paired with all visible indexes
    val visibleItems by remember(invoiceList) {
        // derivedStateOf re-runs on every scroll but only notifies readers when the resulting pair
        // of sets differs by content, so scrolling within the same visible set triggers no new
        // tracking pass.
        derivedStateOf {
            findVisibleBannerIds(listState, invoiceList)
        }
    }

    // Because visibleItems is a key, every change to it relaunches the effect, and the first
    // emission of snapshotFlow processes the new value.
    LaunchedEffect(visibleItems, trackVisibility) {
        // While tracking is off nothing is reported and trackedBannerItems keeps its previous
        // contents.
        if (!trackVisibility) return@LaunchedEffect

        snapshotFlow { visibleItems }.collect { visibleItems ->
            val (currentBannerItems, allVisibleItems) = visibleItems

            // Remove items that were visible but are no longer visible
            val noLongerVisibleItems = trackedBannerItems.filter { it !in allVisibleItems }
            // For example, with tracked {3, 5} and all visible {4, 5, 6}, index 3 is dropped,
            // leaving {5}; if 3 becomes fully visible again it is reported a second time.
            if (noLongerVisibleItems.isNotEmpty()) {
                trackedBannerItems -= noLongerVisibleItems
            }

            // Fully visible banners not yet reported: with current {5, 6} and tracked {5}, only 6
            // is sent.
            val bannerHasViewed = currentBannerItems - trackedBannerItems
            if (bannerHasViewed.isNotEmpty()) {
                // Track each newly visible banner item
                bannerHasViewed.forEach { index ->
                    (invoiceList[index] as? InvoiceListData)?.adPlacementCard?.let {
                        // index is the position in invoiceList, which counts headers and other
                        // entries, not an ordinal among banners.
                        Analytics.track(
                            action = "myinvoice_invoiceBanner_view_",
                            "index" to index,
                            "task_id" to it.taskId
                        )
                    }
                }
                // Update tracked items
                trackedBannerItems += bannerHasViewed
            }
        }
    }

    // EmptyView is placed after the refresh layout, so it draws on top of the list.
    Box(
        modifier = Modifier.fillMaxWidth(),
        content = {
            SwipeRefreshWithIndicator(
                refreshing = refreshing,
                onRefresh = {
                    Analytics.track(reloadEvent)
                    onAction(InvoiceUiAction.OnRefresh)
                },
                content = {
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                        state = listState,
                    ) {
                        // Each key comes from strategyFactory.handle; LazyColumn rejects duplicate
                        // keys, so handle must give distinct values for distinct entries.
                        invoiceList.forEachIndexed { index, listItem ->
                            val handler = strategyFactory.handlerFor(listItem)
                            // Sticky entries stay pinned while their section scrolls and skip
                            // drawExtras, which only non-sticky entries get.
                            if (handler.isSticky()) {
                                stickyHeader(
                                    key = strategyFactory.handle(listItem),
                                    content = {
                                        handler.draw(
                                            item = listItem,
                                            index = index,
                                            totalCount = invoiceList.size,
                                            onAction = onAction
                                        )
                                    }
                                )
                            } else {
                                item(
                                    key = strategyFactory.handle(listItem),
                                    content = {
                                        handler.draw(
                                            item = listItem,
                                            index = index,
                                            totalCount = invoiceList.size,
                                            onAction = onAction
                                        )
                                        handler.drawExtras(
                                            item = listItem,
                                            index = index,
                                            totalCount = invoiceList.size
                                        )
                                    }
                                )
                            }
                        }
                        // This trailing spacer is not part of invoiceList, so its index equals
                        // invoiceList.size, which is why findVisibleBannerIds skips indexes at or
                        // past the size.
                        item(
                            content = SpacerItems.spacerContent
                        )
                    }
                }
            )
            emptyState?.let {
                EmptyView(
                    it,
                    onAction = onAction
                )
            }
        }
    )
}

/**
 * Keeps list order; returns an empty list when no entry is InvoiceListData.
 */
private fun filterBannerItems(invoiceList: InvoiceList): List<InvoiceListData> {
    return invoiceList.filterIsInstance<InvoiceListData>()
}

/**
 * Finds currently visible banner items
 * @return Pair of fully visible banner indexes and all visible indexes
 */
private fun findVisibleBannerIds(
    lazyListState: LazyListState,
    invoiceList: InvoiceList,
): Pair<MutableSet<Int>, MutableSet<Int>> {

    // Find currently visible banner items
    var dynamicMinY = 0
    // Reading layoutInfo inside derivedStateOf makes it a dependency, so each scroll or relayout
    // recomputes the result.
    val layoutInfo = lazyListState.layoutInfo
    val viewportEndOffset = layoutInfo.viewportEndOffset
    val newVisibleItems = mutableSetOf<Int>()
    val allVisibleItems = mutableSetOf<Int>()
    layoutInfo.visibleItemsInfo.forEachIndexed { itemIndex, itemInfo ->
        if (itemInfo.index >= invoiceList.size) return@forEachIndexed
        val renderItem = invoiceList[itemInfo.index]
        // Added before the type checks so every visible entry, banner or not, counts as still
        // visible for the un-tracking step.
        allVisibleItems.add(itemInfo.index)
        // A header touching or above the top edge covers the viewport top, so banners handled
        // after it must start below its bottom edge. For example, offset -20 and size 60 give
        // dynamicMinY 40, and a banner at offset 30 is not counted.
        if (itemInfo.offset <= 0 && renderItem is InvoiceListHeader) dynamicMinY = itemInfo.offset + itemInfo.size
        if (renderItem !is InvoiceListData) return@forEachIndexed
        // Only InvoiceListData entries with an adPlacementCard count as banners.
        if (renderItem.adPlacementCard == null) return@forEachIndexed

        // Check visibility within viewport bounds
        val itemStartOffset = itemInfo.offset
        val itemEndOffset = itemInfo.offset + itemInfo.size
        // For example, with viewportEndOffset 1000, a banner at offset 900 with size 150 ends at
        // 1050 and is not counted.
        val isFullyVisible = itemStartOffset >= dynamicMinY && itemEndOffset <= viewportEndOffset
        if (isFullyVisible) {
            newVisibleItems.add(itemInfo.index)
        }
    }

    // The first set holds fully visible banners and the second holds all visible indexes.
    return newVisibleItems to allVisibleItems
}
