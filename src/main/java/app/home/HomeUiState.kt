/*
 * Holds home-screen state: a list of untyped section values plus four Compose MutableState flags.
 */
package app.home

import androidx.compose.runtime.MutableState

data class HomeUiState(
    val sectionUis: List<Any>,
    val isRefreshing: MutableState<Boolean>,
    val showCarrierSection: MutableState<Boolean>,
    val showCarrierSheetTooltip: MutableState<Boolean>,
    val showBudgetInputBottomSheet: MutableState<Boolean>
)
