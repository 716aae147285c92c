/*
 * The one user action the member policy view model handles.
 */
package app.brimefen

sealed class MemberPolicyAction {
    data class OnConfirmClick(val syncInvoice: Boolean) : MemberPolicyAction()
}
