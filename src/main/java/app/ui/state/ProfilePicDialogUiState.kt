/*
 * Pairs an observable Compose flag for the profile-picture dialog with a connection flag; both
 * default to false.
 */
package app.ui.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class ProfilePicDialogUiState(
    val openSettingProfilePicDialog: MutableState<Boolean> = mutableStateOf(false),
    val isProfilePicConnected: Boolean = false
)
