package brivinix

import state.BoolState
import app.reward.home.CategoryUiState

/**
 * Immutable data class: build each changed state with copy() instead of mutating fields.
 */
data class ShopUiState(
    val categories: List<CategoryUiState>,
    val shopCardUis: List<ShopCardUi>,
    val isRefreshing: BoolState,
    val isLoading: BoolState,
    val emptyType: BoolState,
)
