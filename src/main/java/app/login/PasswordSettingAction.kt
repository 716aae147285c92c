package app.login

import android.app.Activity

/** What the change-carrier-password screen (LoginScreenKt2) asks of PasswordSettingViewModel. */
sealed interface PasswordSettingAction {
    data class PasswordChanged(val password: String) : PasswordSettingAction
    data object TogglePasswordVisibility : PasswordSettingAction
    data class AgreementChanged(val isChecked: Boolean) : PasswordSettingAction
    data object SendClick : PasswordSettingAction
    data class ValidationErrors(val errors: List<*>) : PasswordSettingAction
    data object BackClick : PasswordSettingAction
    data class UpdatePasswordClick(val password: String) : PasswordSettingAction
    data object ForgetPasswordClick : PasswordSettingAction
    data object PrivacyPolicyClick : PasswordSettingAction
    data object PageView : PasswordSettingAction

    /** Saves the new credentials (phone as amount, password as orderNo) through the PaymentService. */
    data class PaymentRequest(val activity: Activity, val amount: String, val orderNo: String) :
        PasswordSettingAction
}
