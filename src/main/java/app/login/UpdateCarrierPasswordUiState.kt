/*
 * Form state for updating a carrier password. canSubmit is true only when the password is
 * non-empty and the policy box is checked.
 */
package app.login

import androidx.annotation.StringRes

data class UpdateCarrierPasswordUiState(
    val phoneNumber: String = "",
    val password: String = "",
    val isPasswordVisible: Boolean = false,
    val isPolicyChecked: Boolean = false,
    val isUpdatePasswordNoticeShow: Boolean = false,
    @StringRes val passwordError: Int? = null,

    ) {
    val canSubmit: Boolean get() = password.isNotEmpty() && isPolicyChecked

}
