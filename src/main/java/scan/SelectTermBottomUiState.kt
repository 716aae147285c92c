/*
 * State for a term-selection bottom sheet: an observable open flag, the terms, and callbacks for a
 * selected index or a dismissal.
 */
package scan

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class SelectTermBottomUiState(
    val isOpen: MutableState<Boolean> = mutableStateOf(false),
    val terms: List<SelectionTerm> = listOf(),
    val onSelect: (index: Int) -> Unit = {},
    val onDismiss: () -> Unit = {}
)
