/*
 * Login screen state: checkbox, agreement dialog visibility and the blocked action.
 */
package app.login

data class LoginIndexUiState(
    val isAgreementChecked: Boolean = false,
    val showAgreementDialog: Boolean = false,
    val pendingAction: CarrierMode? = null
)
