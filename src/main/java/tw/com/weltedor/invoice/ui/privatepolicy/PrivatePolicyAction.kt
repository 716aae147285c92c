/*
 * User actions for the checkbox view model, carrying the checked state.
 */
package tw.com.weltedor.invoice.ui.privatepolicy

sealed class PrivatePolicyAction {
    data class PolicyTextClick(val isCheckedPolicy: Boolean) : PrivatePolicyAction()
}
