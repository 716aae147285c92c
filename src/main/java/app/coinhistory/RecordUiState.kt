/*
 * Bundles the header texts, the earned and used record lists, and the refresh, loading and empty
 * flags for one screen.
 */
package app.coinhistory

import androidx.compose.runtime.MutableState

data class RecordUiState(
    val point: MutableState<String>,
    val expireText: MutableState<String>,
    val earnedCoinList: List<RecordUiModel>,
    val usedCoinList: List<RecordUiModel>,
    val isRefreshing: MutableState<Boolean>,
    val isLoading: MutableState<Boolean>,
    val emptyType: MutableState<*>
)
