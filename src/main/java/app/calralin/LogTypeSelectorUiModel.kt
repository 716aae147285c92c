/*
 * One selector entry; a null logType marks the "All" entry, and isSelected drives its highlight.
 */
package app.calralin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class LogTypeSelectorUiModel(
    val title: String,
    val logType: EventType?,
    val isSelected: MutableState<Boolean> = mutableStateOf(false)
)
