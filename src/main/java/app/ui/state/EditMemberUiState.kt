package app.ui.state

import tw.com.weltedor.invoice.ui.home.editmember.ProfileRow

/**
 * The member profile screen's rows. The list is a snapshot list, so row changes show without a
 * new state object.
 */
data class EditMemberUiState(val sections: List<ProfileRow>)
