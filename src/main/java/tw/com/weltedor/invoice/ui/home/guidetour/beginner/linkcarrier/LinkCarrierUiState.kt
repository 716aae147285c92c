package tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier

/** The link-carrier tour shows the member's own carrier barcode (empty before one is linked). */
data class LinkCarrierUiState(val carrierCode: String)
