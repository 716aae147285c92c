package tw.com.weltedor.invoice.ui.myitems.detail

/**
 * The delivery form's own actions (address and the city / district pickers), handled by
 * TicketDetailViewModel beside the shared form actions.
 */
sealed interface DeliveryFormAction : BaseFormAction {
    data class AddressChanged(val address: String) : DeliveryFormAction
    data object CityMenuClick : DeliveryFormAction
    data object DistrictMenuClick : DeliveryFormAction
    data class CitySelected(val index: Int) : DeliveryFormAction
    data class DistrictSelected(val index: Int) : DeliveryFormAction
}
