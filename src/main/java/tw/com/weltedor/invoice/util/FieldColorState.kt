package tw.com.weltedor.invoice.util

import tw.com.weltedor.invoice.R

/**
 * The outline colour of an invoice input field: focused (the theme's accent, chosen by the
 * field), showing an error, or idle.
 */
sealed class FieldColorState {
    class FocusedColorState : FieldColorState()

    /** The field shows an error message. */
    class ErrorState(val colorRes: Int = R.color.error) : FieldColorState()

    /** The field is not focused and shows no error. */
    class ErrorColorState(val colorRes: Int = R.color.outline) : FieldColorState()
}
