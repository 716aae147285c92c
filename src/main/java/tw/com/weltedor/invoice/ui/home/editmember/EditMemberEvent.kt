/*
 * Defines the closed set of user events for the edit-member screen. Row taps carry the tapped
 * EditMemberInfo, and save events carry the new value. The profile-picture confirm carries an
 * ActivityResultRegistryOwner so a result request can be registered.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.activity.result.ActivityResultRegistryOwner
import app.model3.Gender

sealed interface EditMemberEvent {
    data class OnEditActionClick(val editMemberInfo: EditMemberInfo) : EditMemberEvent
    data object OnProfilePictureClick : EditMemberEvent
    data class OnSettingProfilePicConfirm(val activityResultRegistryOwner: ActivityResultRegistryOwner) : EditMemberEvent
    data class OnNickNameSaved(val nickName: String) : EditMemberEvent
    /**
     * The birthday arrives as a millisecond Long rather than as the display text that
     * BirthdayField holds.
     */
    data class OnBirthdaySaved(val timeInMillis: Long) : EditMemberEvent
    data class OnGenderSaved(val gender: Gender) : EditMemberEvent
    data class OnAddressSaved(val address: String) : EditMemberEvent
    data object PiWalletConnectSuccess : EditMemberEvent

    data object DisconnectPiWallet : EditMemberEvent
}

/**
 * EditMemberUiAction is the same type, so a when over either name matches the same events.
 */
typealias EditMemberUiAction = EditMemberEvent
