/*
 * Turns checkbox actions into one-shot view events. A policy text tap becomes an open-detail
 * event, emitted through the base class and collected by the composable.
 */
package tw.com.weltedor.invoice.ui.privatepolicy

import tw.com.weltedor.invoice.ui.base.ApiViewModel

class PrivatePolicyCheckboxViewModel : ApiViewModel() {

    sealed class PolicyEvent : ApiViewModel.ViewEvent() {
        data class OpenPolicyDetailPage(val isCheckedPolicy: Boolean) : PolicyEvent()
    }

    fun handleAction(action: PrivatePolicyAction) {
        when (action) {
            is PrivatePolicyAction.PolicyTextClick -> {
                emitEvent(PolicyEvent.OpenPolicyDetailPage(action.isCheckedPolicy))
            }
        }
    }
}
