/*
 * Closed set of UI events for a carrier login screen: a wrapped app-level event, the agreement
 * checkbox state, the agreement dialog's agree, disagree and dismiss outcomes, link clicks,
 * carrier login and signup taps, dialog visibility and resume.
 */
package app.login

import app.resources2.AppEvent

sealed class CarrierEvent {
    data class HandleAppEvent(val appEvent: AppEvent) : CarrierEvent()
    data class OnAgreementCheckedChange(val isChecked: Boolean) : CarrierEvent()
    data object OnAgreementDialogAgree : CarrierEvent()
    data object OnAgreementDialogDisagree : CarrierEvent()
    data object OnAgreementDialogDismiss : CarrierEvent()
    data object OnAgreementLinkClick : CarrierEvent()
    data object OnCarrierLoginClick : CarrierEvent()
    data object OnCarrierSignupClick : CarrierEvent()
    data object OnDialogAgreementLinkClick : CarrierEvent()
    data object OnDialogVisible : CarrierEvent()
    data object OnResume : CarrierEvent()

}
