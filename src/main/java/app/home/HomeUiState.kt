package app.home

import app.state.BoolState

/**
 * sectionUis is typed Any, so each element's type is checked only at runtime.
 */
data class HomeUiState(
    val sectionUis: List<Any>,
    val isRefreshing: BoolState,
    val showCarrierSection: BoolState,
    val showCarrierSheetTooltip: BoolState,
    val showBudgetInputBottomSheet: BoolState
)
