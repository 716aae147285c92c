/*
 * Shows a paged list of items with pull-to-refresh, choosing between a shimmer skeleton, an empty
 * or error view, and the list itself. MyItemsScreen keeps a local uiState that starts as Loading
 * and changes only inside a LaunchedEffect keyed on the paging load state. A failed refresh
 * becomes a no-network or system-error empty view plus a snackbar, and a finished refresh becomes
 * either a no-record view or Content. SwipeRefresh raises isRefreshing and asks the paging items
 * to refresh, and the effect lowers the flag when that refresh ends. Nothing sets uiState back to
 * Loading, so the skeleton appears only before the first result.
 */
package app.myitems

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import app.refresh.SwipeRefresh
import app.snackbar.showSnackbar
import app.spinner.shimmerBrush
import app.ui.empty.EmptyState
import app.ui.empty.EmptyType
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.data.util.NetworkErrorException
import tw.com.weltedor.invoice.ui.myitems.MyItemRow
import tw.com.weltedor.invoice.ui.myitems.MyItemSeparator
import tw.com.weltedor.invoice.ui.myitems.MyItemUiAction
import tw.com.weltedor.invoice.ui.myitems.UiState

/**
 * Fills the available area and centres the empty state in it. IntOffset works in pixels, so an
 * emptyOffset of 120 lifts it 120 px, not 120 dp.
 */
@Composable
private fun EmptyView(
    emptyType: EmptyType,
    emptyOffset: Int,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        EmptyState(
            emptyType = emptyType,
            modifier = Modifier.offset {
                // Shift the empty state upwards by the given offset
                IntOffset(0, -emptyOffset)
            }
        )
    }
}

/**
 * Draws two placeholder rows, each a 64 dp square followed by two rounded bars, all painted with
 * the same shimmer brush.
 */
@Composable
fun SkeletonList() {
    val brush = shimmerBrush()
    // The value is in dp. The second bar is half the screen width minus 64, so a 360 dp screen
    // gives a 116 dp bar.
    val converWidth = LocalConfiguration.current.screenWidthDp
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        (0..1).forEachIndexed { index, _ ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(
                    modifier = Modifier
                        .size(64.dp)
                        .background(brush, RoundedCornerShape(8.dp))
                )
                Column {
                    Spacer(
                        modifier = Modifier
                            .padding(start = 16.dp, top = 4.dp)
                            .fillMaxWidth()
                            .height(16.dp)
                            .background(
                                brush,
                                RoundedCornerShape(999.dp)
                            )
                    )
                    Spacer(
                        modifier = Modifier
                            .padding(
                                start = 16.dp,
                                top = 12.dp
                            )
                            .width((converWidth / 2 - 64).dp)
                            .height(16.dp)
                            .background(
                                brush,
                                RoundedCornerShape(999.dp)
                            )
                    )
                }
            }
            // The divider is drawn only after the first row, so it separates the two rows without
            // leaving a line under the last one.
            if (index == 0)
                Divider(
                    thickness = 1.dp,
                    color = colorResource(id = R.color.divider)
                )
        }
    }
}

@Composable
fun MyItemsScreen(
    myItemPagingItems: LazyPagingItems<out MyItemUiModel>,
    emptyOffset: Int,
    onAction: (MyItemUiAction) -> Unit,
) {
    // The list state is remembered at screen level rather than inside the Content branch.
    val listState = rememberLazyListState()
    var isRefreshing by remember { mutableStateOf(false) }

    var uiState: UiState by remember { mutableStateOf<UiState>(UiState.Loading) }
    val scope = rememberCoroutineScope()
    // The effect reruns whenever the load state changes. Only the refresh part is read, so append
    // and prepend loading or errors never change uiState.
    LaunchedEffect(myItemPagingItems.loadState) {
        // A refresh still in progress leaves both uiState and isRefreshing as they were, so the
        // current view stays on screen until the result arrives.
        when (val refreshLoadState = myItemPagingItems.loadState.refresh) {
            // 載入中
            LoadState.Loading -> Unit

            // 錯誤狀態
            is LoadState.Error -> {
                // 根據具體異常類型设置不同的 EmptyView
                val errorState = when (refreshLoadState.error) {
                    is NetworkErrorException -> {
                        UiState.EmptyView(EmptyType.NoNetWork())
                    }

                    else -> {
                        UiState.EmptyView(EmptyType.SystemError())
                    }
                }
                uiState = errorState
                // A snackbar is shown only when the error carries a message. It is launched in the
                // composition's scope.
                refreshLoadState.error.message?.let { showSnackbar(scope, it) }
                // Lowering the flag here and at the end of the not-loading branch stops the
                // spinner whether the refresh succeeds or fails.
                isRefreshing = false
            }

            // 載入完成
            is LoadState.NotLoading -> {
                // A finished refresh with zero items means there are no records, and it shows the
                // titled empty view rather than an empty list.
                uiState = if (myItemPagingItems.itemCount == 0) UiState.EmptyView(
                    EmptyType.NoRecord(
                        R.string.empty_record_title,
                        R.string.empty_record_message
                    )
                )
                else UiState.Content
                isRefreshing = false
            }
        }
    }
    SwipeRefresh(
        refreshing = isRefreshing,
        onRefresh = {
            isRefreshing = true
            myItemPagingItems.refresh()
        }
    ) {
        when (uiState) {
            is UiState.EmptyView -> {
                // The cast is needed because uiState is a delegated property, which Kotlin will
                // not smart-cast after the is check.
                EmptyView((uiState as UiState.EmptyView).emptyType, emptyOffset)
            }

            UiState.Loading -> {
                SkeletonList()
            }

            UiState.Content -> {
                LazyColumn(
                    modifier = Modifier
                        .background(colorResource(id = R.color.my_items_background))
                        .fillMaxSize(),
                    state = listState
                ) {
                    // Reading items with the index operator, rather than peeking, lets paging
                    // fetch further pages as rows are reached. A null placeholder draws neither a
                    // row nor a separator.
                    items(count = myItemPagingItems.itemCount) { index ->
                        myItemPagingItems[index]?.let { ticketUiModel ->
                            MyItemRow(ticketUiModel, onAction)
                            MyItemSeparator(index, myItemPagingItems.itemCount)
                        }
                    }
                }
            }
        }
    }


}
