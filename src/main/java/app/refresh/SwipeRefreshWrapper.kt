/*
 * Same-named overload that takes a plain refreshing flag and remembers a SwipeRefreshState from
 * it. It then forwards to accompanist's SwipeRefresh with the shared indicator from
 * SwipeRefreshDefaults.
 */
package app.refresh

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

@Composable
fun SwipeRefresh(
    modifier: Modifier = Modifier,
    refreshing: Boolean,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit
) {
    val state = rememberSwipeRefreshState(isRefreshing = refreshing)

    SwipeRefresh(
        modifier = modifier,
        state = state,
        onRefresh = onRefresh,
        indicator = SwipeRefreshDefaults.indicatorContent,
        content = content
    )
}
