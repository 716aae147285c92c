package app.coinhistory

import T0.D1_2

/**
 * Earned and used records are held in two separate lists.
 */
data class RecordUiState(
    val point: D1_2<String>,
    val expireText: D1_2<String>,
    val earnedCoinList: List<RecordUiModel>,
    val usedCoinList: List<RecordUiModel>,
    val isRefreshing: D1_2<Boolean>,
    val isLoading: D1_2<Boolean>,
    val emptyType: D1_2<*>
)
