package app.mission

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.snapshots.SnapshotStateMap
import app.reward.home.CategoryUiState
import app.ui.empty.EmptyType

/**
 * The mission tab's live holders: the selected category id, the category row, the card pages by
 * category id, and the loading, refreshing and error states.
 */
class MissionUiState(
    val selectedCategory: MutableIntState,
    val categories: SnapshotStateList<CategoryUiState>,
    val cardLists: SnapshotStateMap<Int, MissionCardListUi>,
    val isLoading: MutableState<Boolean>,
    val isRefreshing: MutableState<Boolean>,
    val error: MutableState<EmptyType?>
)
