/*
 * Shows a list of selectable options in a modal bottom sheet, with a check mark on the selected
 * entry. Both public composables remember a LazyListState, open a ModalSheet with a drag-handle
 * header and divider, and hand the sheet's content modifier to the private list builder. A tap
 * reports the row's index through onClick, and nothing here changes selectedIndex or isOpen, so
 * the caller must update them. dialogWithCallbacks also forwards changes in sheet visibility to
 * onToggle.
 */
package app.ui.options

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import app.R
import app.sheet.DialogConfig
import app.sheet.ModalSheet
import app.sheet.DragHandleType
import app.theme2.getPrimary
import app.theme2.itemTextStyle

/**
 * Rows are built by position, so the indices passed to onClick and compared with selectedIndex are
 * positions in list; an empty list shows no rows.
 */
@Composable
private fun optionList(
    modifier: Modifier = Modifier,
    list: List<SelectorItem>,
    state: LazyListState,
    selectedIndex: Int?,
    onClick: (Int) -> Unit
) {
    Column {
        LazyColumn(
            modifier = modifier
                .background(colorResource(R.color.option_list_background))
                .fillMaxWidth(),
            state = state
        ) {
            // The clickable sits on the outer Column, so a tap anywhere in the row, including its
            // side padding and the divider, selects it.
            items(list.size) { index ->
                Column(
                    modifier = Modifier
                        .clickable { onClick(index) }
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                ) {
                    // Label and check mark sit at opposite ends, and the 24 dp minimum height
                    // keeps rows without an icon as tall as the selected row, whose icon is 24 dp.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp)
                            .heightIn(min = 24.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = list[index].label(),
                            color = colorResource(R.color.option_text),
                            textAlign = TextAlign.Start,
                            style = itemTextStyle
                        )
                        // Check mark on the currently selected option
                        if (selectedIndex != null && index == selectedIndex) {
                            // The label doubles as the content description, so accessibility
                            // services read the option name.
                            Icon(
                                painter = painterResource(R.drawable.ic_option_selected),
                                contentDescription = list[index].label(),
                                modifier = Modifier.size(24.dp),
                                tint = getPrimary().value
                            )
                        }
                    }
                    // Divider between options, none after the last one
                    if (index < list.size - 1) {
                        // For three options, index < 2 holds only for 0 and 1, which gives two
                        // dividers.
                        HorizontalDivider(color = colorResource(R.color.option_divider))
                    }
                }
            }
        }
    }
}

@Composable
fun dialog(
    isOpen: MutableState<Boolean>,
    titleStyle: DragHandleType,
    enabled: Boolean = false,
    list: List<SelectorItem>,
    selectedIndex: Int?,
    onDismiss: () -> Unit = {},
    onClick: (Int) -> Unit
) {
    // Remembered at this call site, so the scroll position survives recomposition while the sheet
    // stays composed.
    val state = rememberLazyListState()
    ModalSheet(DialogConfig.Handle(title = titleStyle, showDivider = true), isOpen, onDismiss) { contentModifier ->
        optionList(contentModifier, list, state, selectedIndex, onClick)
    }
}

@Composable
fun dialogWithCallbacks(
    isOpen: MutableState<Boolean>,
    titleStyle: DragHandleType,
    enabled: Boolean = false,
    list: List<SelectorItem>,
    selectedIndex: Int?,
    onDismiss: () -> Unit = {},
    onToggle: (Boolean) -> Unit = {},
    onClick: (Int) -> Unit
) {
    val state = rememberLazyListState()
    // With onToggle left at its empty default, this behaves like dialog.
    ModalSheet(
        DialogConfig.Handle(title = titleStyle, showDivider = true),
        isOpen,
        onDismiss,
        onVisibilityChanged = onToggle
    ) { contentModifier ->
        optionList(contentModifier, list, state, selectedIndex, onClick)
    }
}
