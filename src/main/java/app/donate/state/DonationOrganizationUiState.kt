package app.donate.state

import app.ui.empty.EmptyType
import tw.com.weltedor.invoice.ui.donation.DonationOrganizationUiModel

/**
 * 捐贈機關UI狀態
 */
data class DonationOrganizationUiState(
    val showInitializeLoading: Boolean = true,
    val showRefreshView: Boolean = false,
    val organizations: List<DonationOrganizationUiModel> = emptyList(),
    val emptyView: EmptyType? = null,
    val isFocus: Boolean = false,
)
