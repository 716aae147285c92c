package app.carrier.ui

import T0.D1_2
import app.model3.CarrierItem

/**
 * Data class equality compares all three fields; change state through copy.
 */
data class CarrierManagementUiState(
    val carrierList: List<CarrierItem>,
    val cardCategoryList: List<CardCategory>,
    val isRefreshing: D1_2
)
