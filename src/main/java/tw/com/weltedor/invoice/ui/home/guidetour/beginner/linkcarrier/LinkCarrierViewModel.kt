package tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier

import app.preferences.AppPreferences
import tw.com.weltedor.invoice.ui.base.ApiViewModel

/** The link-carrier tour's state: the carrier barcode stored for the member. */
class LinkCarrierViewModel : ApiViewModel() {
    val uiState = LinkCarrierUiState(carrierCode = AppPreferences.barcode)
}
