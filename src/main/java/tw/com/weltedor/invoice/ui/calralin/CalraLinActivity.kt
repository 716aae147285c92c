/*
 * Shows a scrollable list of log entries under a horizontal row of filter chips, wrapped in a base
 * scaffold tied to a view model. The activity supplies contentSlot, which builds CalraLinScreen,
 * which gets the view model and passes its uiState and selector into MainContent. MainContent
 * stacks a top bar with a back arrow, the chip row and the log list. Tapping a chip passes that
 * chip's logType to the selector. Both lists are SnapshotStateLists, so changes to them recompose
 * the rows that read them.
 */
package tw.com.weltedor.invoice.ui.calralin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import app.snackbar.ContentScaffoldSimple as BaseScreen
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.calralin.CalraLin
import app.calralin.CalraLinUiState
import app.calralin.CalraLinViewModel
import app.calralin.EventType
import app.calralin.LogTypeSelector
import app.calralin.LogTypeSelectorUiModel
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.theme2.getPrimary

class CalraLinActivity : CalraLinActivityBase() {
    /**
     * The default argument resolves the view model through ViewModelProvider(this), so the
     * instance is scoped to this activity's ViewModelStore and survives recomposition and
     * configuration changes.
     */
    @Composable
    private fun CalraLinScreen(
        viewModel: CalraLinViewModel = ViewModelProvider(this)[CalraLinViewModel::class.java],
        onBackPressed: () -> Unit
    ) = BaseScreen(viewModel) {
        MainContent(viewModel.uiState, viewModel.selector, onBackPressed)
    }

    /**
     * The back action goes through onBackPressedDispatcher, so any registered back callbacks run
     * before the default back handling.
     */
    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        CalraLinScreen(onBackPressed = { onBackPressedDispatcher.onBackPressed() })
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun MainContent(
        uiState: CalraLinUiState,
        uiAction: LogTypeSelector,
        onBackPressed: () -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(ColorRes.logBackground))
        ) {
            // The title is an empty string, so the bar shows only the navigation icon.
            TopAppBar(
                title = { Text("") },
               navigationIcon = { IconButton(onClick = { onBackPressed() }) { Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null
                ) } }
            )

            // The handler takes an EventType?, so a chip whose logType is null still forwards null
            // rather than being skipped.
            LogTypeRow(uiState.logTypeList, uiAction.onLogTypeSelected)
            LogList(uiState.logList)
        }
    }

    @Composable
    private fun LogTypeRow(
        logTypes: SnapshotStateList<LogTypeSelectorUiModel>,
        onSelect: (EventType?) -> Unit
    ) {
        LazyRow(Modifier.padding(horizontal = 8.dp)) {
            // The 4.dp spacer lives inside each item, so it also follows the last chip.
            items(logTypes) { item ->
                LogTypeChip(item.title, item.isSelected) {
                    onSelect(item.logType)
                }
                Spacer(Modifier.width(4.dp))
            }
        }
    }

    @Composable
    private fun LogTypeChip(
        title: String,
        isSelected: MutableState<Boolean>,
        onSelect: () -> Unit
    ) {
        // Reading isSelected.value during composition means flipping that MutableState recomposes
        // just this chip. A selected chip uses the theme primary background with chipSelectedText;
        // an unselected chip uses chipBackground with chipText. minWidth keeps one-character
        // titles at least 40.dp wide.
        Box(
            modifier = Modifier
                .sizeIn(minWidth = 40.dp)
                .background(
                    if (isSelected.value) getPrimary().value else colorResource(ColorRes.chipBackground),
                    shape = RoundedCornerShape(4.dp)
                )
                .clickable { onSelect() }
        ) {
            Text(
                title,
                modifier = Modifier.padding(4.dp),
                color = colorResource(if (isSelected.value) ColorRes.chipSelectedText else ColorRes.chipText),
                style = TextStyle(fontSize = 16.sp)
            )
        }
    }

    @Composable
    private fun LogList(logs: SnapshotStateList<CalraLin>) {
        val listState = rememberLazyListState()

        // The background image alternates every three scrolled items.
        val pickScrollIcon by remember {
            derivedStateOf {
                // For example, a first visible index of 0 to 2 gives the first watermark, 3 to 5
                // the second, and 6 to 8 the first again. derivedStateOf makes readers recompose
                // only when the chosen drawable changes, not on every scroll offset.
                if (listState.firstVisibleItemIndex % 6 in (0..2)) {
                    DrawableIds.logWatermarkFirst
                } else {
                    DrawableIds.logWatermarkSecond
                }
            }
        }

        Box(contentAlignment = Alignment.Center) {
            // The image is declared before the LazyColumn in a centered Box, so it is drawn behind
            // the list at half opacity.
            Image(painterResource(pickScrollIcon), "", alpha = 0.5f)
            LazyColumn(state = listState) {
                items(logs) { log ->
                    LogEntryCard(log)
                    HorizontalDivider()
                }
            }
        }
    }

    @Composable
    private fun LogEntryCard(log: CalraLin) {
        Column(Modifier.padding(16.dp)) {
            // When logType is null, the template prints the literal text "null" after the dash.
            Text("${log.desc} - ${log.logType?.name}", style = TextStyle(fontSize = 14.sp))
            Spacer(Modifier.height(4.dp))
            // Keys are joined with the default ", " separator, so keys a and b give a bold "a, b"
            // line. An empty map yields a blank string, and the line is then omitted.
            log.attributes.keys.joinToString().takeIf { it.isNotBlank() }?.let {
                Text(it, style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold))
            }
            Spacer(Modifier.height(4.dp))
            // Each entry then gets its own line, such as "a : 1", in map iteration order.
            log.attributes.forEach { (key, value) ->
                Text("$key : $value", )
            }
        }
    }
}
