package model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * The invoice search screen's state; the view model writes these holders in place.
 */
data class SearchUiState(
    val query: MutableState<String> = mutableStateOf(""),
    val results: SnapshotStateList<SearchResultItem> = mutableStateListOf(),
    val searchHistory: SnapshotStateList<String> = mutableStateListOf(),
    val sortOrder: MutableState<SortOrder> = mutableStateOf(SortOrder.DateNearToFar),
    val showSortSheet: MutableState<Boolean> = mutableStateOf(false),
)
