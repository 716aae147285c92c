/*
 * Holds the confirmation step's two confirmation flags, a send-button flag, and per-checkbox error
 * flags, all false by default.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

data class ConfirmState(
    val isRuleCheckBoxChecked: Boolean = false,
    val isInfoConfirmCorrect: Boolean = false,
    val isSendInfoButtonEnabled: Boolean = false,
    val errors: ErrorState = ErrorState()
) {
    data class ErrorState(
        val ruleCheckBoxError: Boolean = false,
        val infoConfirmError: Boolean = false,
    )
}
