/*
 * Immutable form state holding the three personal-info inputs, with an optional footer for each
 * field's error.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

import app.ui.highlight.TextFieldFooter

data class PersonalInfoState(
    val name: String = "",
    val phone: String = "",
    val email: String = "",
    val errors: ErrorState = ErrorState(),
) {
    /**
     * Each footer is null while its field shows no error.
     */
    data class ErrorState(
        val nameError: TextFieldFooter? = null,
        val phoneError: TextFieldFooter? = null,
        val emailError: TextFieldFooter? = null,
    )
}
