/*
 * Actions from the policy screen; agreeing carries whether invoices sync.
 */
package tw.com.weltedor.invoice.ui.privatepolicy

sealed class PrivatePolicyUiAction {
    data class OnAgreeButtonClick(val syncInvoice: Boolean) : PrivatePolicyUiAction()
}
