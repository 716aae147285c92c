/*
 * Holds the personal settings screen state: the version text, logout visibility, and two
 * MutableState flags that the bottom sheets read and toggle directly.
 */
package invoice.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class PersonalSettingUiState (
    val version: String = "",
    val isShowLogoutComponent: Boolean = false,
    val isFeedbackBottomSheetVisible: MutableState<Boolean> = mutableStateOf(false),
    val isContactUsBottomSheetVisible: MutableState<Boolean> = mutableStateOf(false)

) {
    override fun toString(): String {
        return "PersonalSettingUiState(version=$version, isShowLogoutComponent=$isShowLogoutComponent, isFeedbackBottomSheetVisible=$isFeedbackBottomSheetVisible, isContactUsBottomSheetVisible=$isContactUsBottomSheetVisible)"
    }
}
