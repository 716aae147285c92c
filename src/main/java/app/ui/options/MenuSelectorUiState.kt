/*
 * Holds a selector's state: an observable visibility flag, a title as text or resource id, items
 * and an optional selected index.
 */
package app.ui.options

import androidx.annotation.StringRes
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class MenuSelectorUiState(
    val show: MutableState<Boolean> = mutableStateOf(false),
    val title: String = "",
    @StringRes val titleRes: Int? = null,
    val dataList: List<Any> = emptyList(),
    val selectedIndex: Int? = null,
)
