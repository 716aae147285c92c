/*
 * Renders a lazy list with a tab row overlaid at its top, where each TabSection item in the list
 * becomes a tab. Derived states read from the LazyListState decide whether the row is visible and
 * which tab follows the scroll. A tab click sets a manual-selection flag and starts an animated
 * scroll; the flag blocks scroll-following until the scroll stops. updateTabRow keeps its own
 * selected index, so a null selection from the list leaves the last tab highlighted.
 */
package app.compose.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.colorResource
import app.resources2.ColorRes
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Lazy list of [items] with a tab row laid over its top. Every [TabSection] in [items] becomes a
 * tab; the row shows once the first section reaches the top, follows the scroll position and
 * scrolls to a section when its tab is clicked.
 */
@Composable
fun TabbedContent(
    items: List<Any?>,
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    keyFn: ((Int, Any?) -> Any)? = null,
    contentTypeFn: (Int, Any?) -> Any? = { _, _ -> null },
    onTabSelected: (Any?) -> Unit = {},
    itemContent: @Composable LazyItemScope.(Int, Any?) -> Unit,
) {
    val scope = rememberCoroutineScope()

    // Tabs keep the order they have in items, so a tab index counts sections only, not list
    // positions.
    val tabs = items.filterIsInstance<TabSection>()
    // This is -1 when items holds no TabSection; both checks in tabAlpha then pass for any index,
    // so the row is always shown.
    val topTabSectionIndex by remember(items) { derivedStateOf { items.indexOfFirst { it is TabSection } } }
    // Height of the first visible item that is still on screen.
    val firstVisibleItemRemainOffset by remember {
        derivedStateOf {
            if (listState.layoutInfo.totalItemsCount != 0) {
                // For example, a first visible item 300 px tall, scrolled by 220 px, leaves 80 px
                // on screen.
                listState.layoutInfo.visibleItemsInfo[0].size - listState.firstVisibleItemScrollOffset
            } else 0
        }
    }
    var navigationTabHeight by remember { mutableIntStateOf(0) }
    // The tab row is shown once the first section is at the top or about to slide under the row.
    val tabAlpha by remember {
        derivedStateOf {
            // Example: the first section is at index 5 and the row is 120 px tall; at index 4 with
            // 80 px left, 80 <= 120, so alpha is 1.
            if (listState.firstVisibleItemIndex >= topTabSectionIndex - 1 &&
                (listState.firstVisibleItemIndex >= topTabSectionIndex ||
                    firstVisibleItemRemainOffset <= navigationTabHeight)
            ) 1f else 0f
        }
    }
    var isSelectTabManually by remember { mutableStateOf(false) }
    var selectedTabIndex by remember { mutableStateOf<Int?>(0) }

    val onTabClickAction: (TabSection) -> Job = { tabSection ->
        isSelectTabManually = true
        val item = items.firstOrNull { it == tabSection }
        onTabSelected(item)
        scope.launch {
            // The negative offset stops the section just below the tab row instead of under it.
            listState.animateScrollToItem(items.indexOfFirst { it == item }, -navigationTabHeight)
        }
    }

    // Keyed on the scroll flag, this restarts on every start and stop; it clears the manual flag
    // only when scrolling ends.
    LaunchedEffect(listState.isScrollInProgress) {
        if (!listState.isScrollInProgress) isSelectTabManually = false
    }

    // Follow the scroll position unless the scroll was started by a tab click.
    LaunchedEffect(firstVisibleItemRemainOffset) {
        if (isSelectTabManually) return@LaunchedEffect
        val firstVisibleItem = items.getOrNull(listState.firstVisibleItemIndex)
        val nextVisibleItem = items.getOrNull(listState.firstVisibleItemIndex + 1)
        // When the rest of the first item fits under the row, the item showing just below the row
        // is the next one, so that one is matched.
        val tabIndex = tabs.indexOfFirst { tab ->
            if (firstVisibleItemRemainOffset <= navigationTabHeight) tab == nextVisibleItem
            else tab == firstVisibleItem
        }
        // Null means neither item is a section, and updateTabRow keeps its previous highlight.
        selectedTabIndex = tabIndex.takeIf { it >= 0 }
    }

    Box(modifier = modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
        ) {
            itemsIndexed(items, key = keyFn, contentType = contentTypeFn, itemContent = itemContent)
        }
        // While hidden, the row is not composed, so navigationTabHeight keeps its last measured
        // value, or 0 before the first measurement.
        if (tabAlpha > 0f) updateTabRow(
            modifier = Modifier
                .alpha(tabAlpha)
                .onSizeChanged { size -> navigationTabHeight = size.height },
            tabs = tabs,
            selectedIndex = selectedTabIndex,
            onClick = { tab -> onTabClickAction(tab) }
        )
    }
}

@Composable
private fun updateTabRow(modifier: Modifier, tabs: List<TabSection>, selectedIndex: Int?, onClick: (TabSection) -> Unit) {
    // Local state lets a click move the highlight at once and lets a null selectedIndex keep the
    // last tab selected.
    val index = remember { mutableIntStateOf(selectedIndex ?: 0) }
    LaunchedEffect(selectedIndex) { if (selectedIndex != null) index.intValue = selectedIndex }
    val selectedIndex = index.intValue
    val color = colorResource(ColorRes.tabRowBackground)
    val modify = modifier.background(color).fillMaxWidth()
    val onClick : (TabSection) -> Unit = { tab ->
        index.intValue = tabs.indexOf(tab) ; onClick(tab)
    }
    TabRow(selectedIndex, tabs, modify, onClick)
}
