/*
 * Defines the closed set of events for the login and agreement flow as a sealed interface, so a
 * when over it can be checked for exhaustiveness. Events that need input carry it as data class
 * fields, such as a phone number, a password, an Activity or validation errors. The rest are data
 * objects with no payload.
 */
package app.login

import android.app.Activity
import validation.ValidationError

sealed interface AgreementEvent {

    data class UpdatePhoneNumber(
        val phoneNumber: String,
    ) : AgreementEvent

    data class UpdatePassword(
        val password: String,
    ) : AgreementEvent

    data class HandleAutoLogin(
        val activity: Activity,
    ) : AgreementEvent

    data object TogglePasswordVisibility : AgreementEvent

    data object PerformLogin : AgreementEvent

    /**
     * Unlike PerformLogin, which has no payload, this event carries the phone number and password
     * explicitly.
     */
    data class PerformActualLogin(
        val phoneNumber: String,
        val password: String,
    ) : AgreementEvent

    data object NavigateToSignUp : AgreementEvent

    data object NavigateToForgetPassword : AgreementEvent

    data object NavigateBack : AgreementEvent

    data object AgreeAgreement : AgreementEvent

    data object DisagreeAgreement : AgreementEvent

    data object PolicyClick : AgreementEvent

    data class ShowValidationErrors(
        val errors: List<ValidationError>,
    ) : AgreementEvent

    data object ShowAgreementDialog : AgreementEvent

    data object OnAgreementDialogVisible : AgreementEvent

    data object AttemptAutoLogin : AgreementEvent

    data object OnResume : AgreementEvent

    data object NavigateToMemberLogin : AgreementEvent

    /**
     * Bundles the Activity with the username and password, so the handler receives all three
     * together.
     */
    data class HandleSaveCredentials(
        val activity: Activity,
        val username: String,
        val password: String,
    ) : AgreementEvent
}
