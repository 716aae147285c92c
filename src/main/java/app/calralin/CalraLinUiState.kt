/*
 * Compose-observable state for the log screen: the type selector entries and the logs currently
 * shown.
 */
package app.calralin

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList

data class CalraLinUiState(

    val logTypeList: SnapshotStateList<LogTypeSelectorUiModel> = mutableStateListOf(),

    val logList: SnapshotStateList<CalraLin> = mutableStateListOf()
)
