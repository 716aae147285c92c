/*
 * Turns policy banner actions into one-shot effects sent through ApiViewModel's emitEvent, which
 * PolicyScreen collects from eventFlow.
 */
package app.ui.policy

import tw.com.weltedor.invoice.ui.base.ApiViewModel

class PolicyViewModel : ApiViewModel() {

    fun sendAction(action: PolicyAction) {
        when (action) {
            is PolicyAction.ClickPolicy -> emitEvent(PolicyEffect.ShowPolicyAcceptanceSheet)
            is PolicyAction.UpdatePassword -> emitEvent(PolicyEffect.OpenUpdatePasswordPage)
            is PolicyAction.GoToPlayStore -> emitEvent(PolicyEffect.GoToPlayStore(action.url))
            // None emits nothing, so a tap on it only logs analytics.
            PolicyAction.None -> Unit
        }
    }

    sealed class PolicyEffect : ViewEvent() {
        data object ShowPolicyAcceptanceSheet : PolicyEffect()
        /**
         * Carries the url from the action, whose default is set in PolicyAction.GoToPlayStore.
         */
        data class GoToPlayStore(val url: String) : PolicyEffect()
        data object OpenUpdatePasswordPage : PolicyEffect()
    }
}
