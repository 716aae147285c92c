/*
 * Draws one coin record page from a RecordUiState the caller owns and reports user input back
 * through callbacks. The page keeps only the selected tab index itself. That index picks between
 * the state's earned and used lists and is passed to onTabSelected, so the caller can switch its
 * filter. A non-null empty type replaces the list, and the last visible row asks for the next
 * page.
 */
package tw.com.weltedor.invoice.ui.coinrecord

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.coinhistory.PointHeader
import app.coinhistory.RecordItem
import app.coinhistory.RecordTopBar
import app.coinhistory.RecordUiState
import app.ui.empty.EmptyState
import app.ui.empty.EmptyType
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

/**
 * The page both coin record screens show (CoinRecordActivity, INCoinRecordActivity): the balance with its expiry,
 * and the earned (first tab) and used (second tab) records, refreshed by a swipe and paged as the last row shows.
 */
@Composable
internal fun CoinRecordPage(
    state: RecordUiState,
    titleRes: Int,
    iconId: Int,
    tabLabels: List<Int>,
    onInfoClick: () -> Unit,
    onBackPressed: () -> Unit,
    onTabSelected: (Int) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit
) {
    // Plain remember starts the selected tab at index 0 each time this composable enters
    // composition.
    var selected by remember { mutableStateOf(0) }
    Column(modifier = Modifier.fillMaxSize()) {
        RecordTopBar(titleRes = titleRes, onInfoClick = onInfoClick, onBackPressed = onBackPressed)
        PointHeader(
            iconId = iconId,
            point = state.point.value,
            expireText = state.expireText.value,
            isLoading = state.isLoading.value
        )
        // Each tab reports its position in tabLabels. Callers map that position back to their own
        // kind list, so both lists must be in the same order.
        TabRow(selectedTabIndex = selected) {
            tabLabels.forEachIndexed { index, label ->
                Tab(
                    selected = index == selected,
                    onClick = {
                        selected = index
                        onTabSelected(index)
                    },
                    text = { Text(stringResource(label)) }
                )
            }
        }
        // Index 0 shows the earned list, and any other index shows the used list.
        val items = if (selected == 0) state.earnedCoinList else state.usedCoinList
        SwipeRefresh(state = rememberSwipeRefreshState(state.isRefreshing.value), onRefresh = onRefresh) {
            // When the state holds an empty type, it replaces the list. Its action button retries
            // through onRefresh, the same as a pull.
            val empty = state.emptyType.value as EmptyType?
            if (empty != null) {
                EmptyState(emptyType = empty, onAction = onRefresh)
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    itemsIndexed(items) { index, item ->
                        // The last row asks for the next page; the view model stops at the last one.
                        if (index == items.lastIndex) {
                            // The effect is keyed on the list size, so it fires once per page.
                            // With 20 rows, row 19 loads once; after the next page makes 40 rows,
                            // row 39 fires again.
                            LaunchedEffect(items.size) { onLoadMore() }
                        }
                        RecordItem(item)
                    }
                }
            }
        }
    }
}
