/*
 * Actions for ForceAgreementViewModel.onAction, each mapped to one manager call.
 */
package app.brimefen

sealed class ForceAgreementAction {
    data object Show : ForceAgreementAction()
    data object Dismiss : ForceAgreementAction()
}
