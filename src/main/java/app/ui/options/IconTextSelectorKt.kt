/*
 * Shows a list of icon-and-text rows inside a modal sheet and reports a tapped row by its position
 * in the list. IconTextSelector opens the sheet and holds the scroll state, IconTextListBody draws
 * the lazy list, and buildItems hands each position to an ItemRenderer that draws that row. The
 * tapped position passes back unchanged through each onClick layer to the caller.
 */
package app.ui.options

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import app.sheet.DialogConfig
import app.sheet.ModalSheet
import app.sheet.DragHandleType
import app.resources2.ColorRes

@Composable
fun IconTextSelector(
    isOpen: MutableState<Boolean>,
    list: List<IconTextSelectorItem>,
    defaultIndex: Int?,
    titleStyle: DragHandleType,
    onDismiss: () -> Unit = {},
    onClick: (Int) -> Unit
) {
    // Remembered here, outside the sheet content, so the scroll position lasts as long as this
    // composable stays in composition.
    val listState = rememberLazyListState()
    // isOpen is passed straight through as the sheet's shown state, and the title style becomes
    // the drag handle's title.
    ModalSheet(
    dragHandleType = DialogConfig.Handle(title = titleStyle),
    isShown = isOpen,
    onDismiss = { onDismiss() },
    content = content@{ modifier ->
            IconTextListBody(
                modifier = modifier,
                list = list,
                state = listState,
                index = defaultIndex,
                onClick = { newValue ->
                    onClick(newValue)
                }
            )
        }


    )
    }

@Composable
private fun IconTextListBody(
    modifier: Modifier = Modifier,
    list: List<IconTextSelectorItem>,
    state: LazyListState,
    index: Int?,
    onClick: (Int) -> Unit
) {
    Column {
        LazyColumn(
            modifier = modifier.background(colorResource(ColorRes.selectorBackground)).fillMaxWidth(),
            state = state
        ) {
            buildItems(
                list = list,
                onClick = { newValue ->
                    onClick(newValue)
                },
                index = index,
                scope = this
            )
        }
    }
}

/**
 * Builds one renderer over the whole list; every item lambda below shares it.
 */
private fun buildItems(
    list: List<IconTextSelectorItem>,
    onClick: (Int) -> Unit,
    index: Int?,
    scope: LazyListScope
) {
    val renderer = ItemRenderer(
        list = list,
        onClick = onClick,
        index = index
    )

    // Adds one lazy item for each position from 0 to size - 1, which keeps renderItem's list
    // lookup in range. An empty list adds no rows.
    scope.items(list.size) { i ->
        renderer.renderItem(this, i)
    }
}
