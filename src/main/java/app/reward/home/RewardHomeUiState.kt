/*
 * Observable home state: two coin counts as strings, a loading flag and a new-coin hint flag.
 */
package app.reward.home

import androidx.compose.runtime.State

data class RewardHomeUiState(
    val iNCoinCount: State<String>,
    val iBCoinCount: State<String>,
    val isLoading: State<Boolean>,
    val showNewEarnedCoinHint: State<Boolean>
)
