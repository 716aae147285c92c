/*
 * Holds what a screen needs to drive the selector: whether it is shown, a title string and an
 * optional titleRes, the rows and the selected position.
 */
package app.ui.options

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class IconTextSelectorUiState(
    val show: MutableState<Boolean> = mutableStateOf(false),
    val title: String = "",
    val titleRes: Int? = null,
    val dataList: List<IconTextSelectorItem> =  emptyList(),
    val selectedIndex: Int? = null
)
