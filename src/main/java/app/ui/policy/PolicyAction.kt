/*
 * Actions a policy banner tap can request; PolicyViewModel turns each into an effect, except None,
 * which does nothing.
 */
package app.ui.policy

sealed class PolicyAction {
    data object ClickPolicy : PolicyAction()
    data class GoToPlayStore(
        val url: String = "https://play.google.com/store/apps/details?id=tw.com.weltedor.invoice"
    ) : PolicyAction()

    data object UpdatePassword : PolicyAction()
    data object None : PolicyAction()
}
