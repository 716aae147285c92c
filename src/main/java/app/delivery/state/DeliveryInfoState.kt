/*
 * Groups a delivery address with the city and district menu states.
 */
package app.delivery.state

data class DeliveryInfoState(
    val address: String = "",
    val cityMenu: CityMenuUiState = CityMenuUiState(),
    val districtMenu: DistrictMenuUiState = DistrictMenuUiState(),
)
