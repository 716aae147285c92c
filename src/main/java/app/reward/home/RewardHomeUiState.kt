package app.reward.home

import androidx.compose.runtime.State

/**
 * Every field is State, so readers recompose without a new instance.
 */
internal data class RewardHomeUiState(
    val iNCoinCount: State<Int>,
    val iBCoinCount: State<Int>,
    val isLoading: State<Boolean>,
    val showNewEarnedCoinHint: State<Boolean>
)
