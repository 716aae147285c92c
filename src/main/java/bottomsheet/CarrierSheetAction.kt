/*
 * Lists the user and sheet events that CarrierBottomSheetViewModel.onAction handles, with one
 * branch for each subclass.
 */
package bottomsheet

sealed class CarrierSheetAction {

    /**
     * isLightOn is saved as the brightness preference and chooses full or system brightness.
     */
    data class OnLightOnChange(val isLightOn: Boolean) : CarrierSheetAction()

    data object OnExpanded : CarrierSheetAction()
    data object OnCollapse : CarrierSheetAction()
    data object OnCarrierTextSelected : CarrierSheetAction()
    data object OnDonateTextSelected : CarrierSheetAction()
    data object FetchDonate : CarrierSheetAction()

    data object CopyBarcode : CarrierSheetAction()

    data object OpenUpdateCarrierPasswordPage : CarrierSheetAction()
    data object OpenMemberCarrierActivity : CarrierSheetAction()
    data object OpenDonationActivity : CarrierSheetAction()
}
