/*
 * Holds gallery screen state: category and shop card lists, plus refresh, loading and empty flags.
 */
package brivinix

import androidx.compose.runtime.MutableState
import app.reward.home.CategoryUiState
import app.ui.empty.EmptyType

/**
 * Lists are fixed per instance, while the MutableState flags change in place and recompose their
 * Compose readers.
 */
data class GalleryUiState(
    val categories: List<CategoryUiState>,
    val shopCardUis: List<ShopCardUi>,
    val isRefreshing: MutableState<Boolean>,
    val isLoading: MutableState<Boolean>,
    val emptyType: MutableState<EmptyType?>,
)
