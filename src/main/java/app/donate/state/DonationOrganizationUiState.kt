package app.donate.state

import app.ui.empty.EmptyType

/**
 * 捐贈機關UI狀態
 */
data class DonationOrganizationUiState(
    val showInitializeLoading: Boolean = true,
    val showRefreshView: Boolean = false,
    val organizations: List<ListType> = emptyList(),
    val emptyView: EmptyType? = null,
    val isFocus: Boolean = false,
)
