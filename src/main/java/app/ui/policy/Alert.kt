/*
 * Defines a closed set of alerts, each fixing the severity, text resource, view and click event
 * names and click action that the base class holds. Policy and UpdateApp take their event names
 * from the caller, while UpdatePassword uses fixed ones.
 */
package app.ui.policy

import app.resources.ResourceIds

sealed class Alert(
    val kind: Severity,
    open val textRes: Int,
    val viewEvent: String,
    val clickEvent: String,
    val clickAction: PolicyAction
) {

    data class Policy(
        private val policyViewEvent: String,
        private val policyClickEvent: String
    ) : Alert(
        Severity.WARNING,
        ResourceIds.policyAlertText,
        policyViewEvent,
        policyClickEvent,
        PolicyAction.ClickPolicy
    )

    data class UpdateApp(
        private val updateAppViewEvent: String,
        private val updateAppClickEvent: String
    ) : Alert(
        Severity.PRIMARY,
        ResourceIds.updateAppAlertText,
        updateAppViewEvent,
        updateAppClickEvent,
        PolicyAction.GoToPlayStore()
    )

    /**
     * With both defaults, UpdatePassword() yields the standard password text and action, and
     * either one can be overridden.
     */
    data class UpdatePassword(
        private val updateTextRes: Int = ResourceIds.updatePasswordAlertText,
        private val action: PolicyAction = PolicyAction.UpdatePassword
    ) : Alert(
        Severity.DANGER,
        updateTextRes,
        "myinvoice_passwordAbnormal_view_",
        "myinvoice_passwordAbnormal_click_",
        action
    )
}
