/*
 * Sits between the text field and the caller's onValueChange, passing edits through unchanged when
 * no maxLength is set or the new text fits.
 */
package app.ui.highlight

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class MaxLengthFilter(
    private val maxLength: Int?,
    private val onValueChange: (TextFieldValue) -> Unit,
    private val textFieldValue: MutableState<TextFieldValue>,
) {
    fun applyMaxLength(value: TextFieldValue) {
        when (maxLength) {
            null -> onValueChange(value)
            else ->
                when {
                    // Over-long input is cut to its first maxLength characters on a copy of the
                    // current field state, keeping that state's selection; with maxLength 5,
                    // typing abcdef forwards abcde.
                    value.text.length > maxLength ->
                        when {
                            value.text.length > maxLength ->
                                onValueChange(
                                    textFieldValue.value.copy(text = value.text.take(maxLength)),
                                )
                            else -> Unit
                        }
                    else -> onValueChange(value)
                }
        }
    }
}
