/*
 * One chip's data: id is its list key and isSelected is observable state.
 */
package app.reward.home

import androidx.compose.runtime.MutableState

data class CategoryUiState(
    val id: Int,
    val name: String,
    val isSelected: MutableState<Boolean>
)
