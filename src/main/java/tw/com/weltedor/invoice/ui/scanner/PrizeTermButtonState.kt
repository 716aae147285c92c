/*
 * Describes one term-selection button: its label, an optional term, whether it is selected, and
 * one of three button kinds.
 */
package tw.com.weltedor.invoice.ui.scanner

data class PrizeTermButtonState(
    val text: String,
    val term: Int?,
    val isSelect: Boolean,
    val type: PrizeTermButtonType
) {
    enum class PrizeTermButtonType {
        PREVIOUS_TERM, CURRENT_TERM, ALL_TERM
    }
}
