/*
 * Holds what the carrier screen shows: its carriers, its card categories and whether a refresh is
 * running.
 */
package app.carrier.ui

import androidx.compose.runtime.MutableState
import app.carrier.ui.CarrierListViewModel.CardCategory
import app.model3.CarrierItem

data class CarrierManagementUiState(
    val carrierList: List<CarrierItem>,
    val cardCategoryList: List<CardCategory>,
    val isRefreshing: MutableState<Boolean>
)
