package tabs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import app.compose.sheet.TextProvider
import kotlinx.coroutines.launch

/**
 * A scrolling list of sections with a tab for every section that names itself (TextProvider);
 * a tab scrolls the list to its section and follows the list as it scrolls. With no titled
 * section there is no tab row.
 */
@Composable
fun <T> NavigationTabScrollCompose(
    items: List<T>,
    modifier: Modifier = Modifier,
    content: @Composable (Int, T) -> Unit
) {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val titled = items.withIndex().filter { it.value is TextProvider }
    val selected by remember(titled) {
        derivedStateOf { titled.indexOfLast { it.index <= listState.firstVisibleItemIndex }.coerceAtLeast(0) }
    }
    Column(modifier = modifier) {
        if (titled.isNotEmpty()) {
            ScrollableTabRow(selectedTabIndex = selected) {
                titled.forEachIndexed { tab, entry ->
                    Tab(
                        selected = tab == selected,
                        onClick = { scope.launch { listState.animateScrollToItem(entry.index) } },
                        text = { Text((entry.value as TextProvider).text) }
                    )
                }
            }
        }
        LazyColumn(state = listState) {
            itemsIndexed(items) { index, item -> content(index, item) }
        }
    }
}
