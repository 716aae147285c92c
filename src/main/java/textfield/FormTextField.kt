/*
 * Wraps a single-line outlined Material 3 text field that fills the width. Each edit is cut to
 * maxLength before it reaches the caller, and the footer's string resource is shown as supporting
 * text.
 */
package textfield

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.highlight.TextFieldFooter

/**
 * A labelled form field; typing past maxLength is cut off, and an error footer shows its text
 * under the field.
 */
@Composable
fun FormTextField(
    value: String,
    label: String,
    placeholder: String,
    onValueChange: (String) -> Unit,
    enabled: Boolean,
    isError: Boolean,
    error: TextFieldFooter?,
    modifier: Modifier = Modifier,
    maxLength: Int = Int.MAX_VALUE,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    // take keeps the first maxLength characters, so pasting 12 characters with maxLength 10 passes
    // on the first 10. The default Int.MAX_VALUE sets no limit. The footer shows whenever error is
    // non-null, whatever isError says.
    OutlinedTextField(
        value = value,
        onValueChange = { onValueChange(it.take(maxLength)) },
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        label = { Text(label) },
        placeholder = { Text(placeholder) },
        isError = isError,
        singleLine = true,
        keyboardOptions = keyboardOptions,
        supportingText = error?.let { footer -> { Text(stringResource(footer.text)) } }
    )
}
