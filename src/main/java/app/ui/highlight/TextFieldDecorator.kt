/*
 * Builds the Material decoration around a BasicTextField's inner text: it picks content padding,
 * wraps the optional leading icon and trailing content in slot classes, and decides on each
 * recomposition whether the placeholder or the floating label shows. Visibility reads isFocus and
 * textFieldValue, the same state objects textFieldInternal holds, so focus or text changes there
 * redraw the decoration.
 */
package app.ui.highlight

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

internal class TextFieldDecorator(
    private val leadingIcon: TextFieldIcon?,
    private val trailingContent: (@Composable RowScope.() -> Unit)?,
    private val textFieldValue: MutableState<TextFieldValue>,
    private val label: String?,
    private val placeholder: String?,
    private val enabled: Boolean,
    private val visualTransformation: VisualTransformation,
    private val interactionSource: MutableInteractionSource,
    private val shape: RoundedCornerShape,
    private val colors: TextFieldColors,
    private val isFocus: State<Boolean>,
    private val placeholderColorRes: Int,
    private val labelColorRes: Int,
) {
    /**
     * Meant for a BasicTextField decorationBox: innerTextField is the editable text, which
     * DecorationBox places inside the padding and icon slots.
     */
    @Composable
    fun decorate(
        innerTextField: @Composable () -> Unit,
    ) {
        val padding12dp = 12.dp
        // Without a label every side gets 12dp; with a label the top and bottom drop to 6dp while
        // start and end stay at 12dp.
        val contentPadding =
            if (label == null) {
                TextFieldDefaults.contentPaddingWithoutLabel(
                    start = padding12dp,
                    top = padding12dp,
                    end = padding12dp,
                    bottom = padding12dp,
                )
            } else {
                TextFieldDefaults.contentPaddingWithLabel(
                    start = padding12dp,
                    end = padding12dp,
                    top = 6.dp,
                    bottom = 6.dp,
                )
            }
        TextFieldDefaults.DecorationBox(
            value = textFieldValue.value.text,
            innerTextField = innerTextField,
            enabled = enabled,
            singleLine = true,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            leadingIcon =
                leadingIcon?.let {
                    @Composable {
                        LeadingIconSlot(it).content()
                    }
                },
            trailingIcon =
                trailingContent?.let {
                    @Composable {
                        BoxContentSlot(it).content()
                    }
                },
            placeholder =
                if (!isFocus.value && placeholder != null) {
                    // The placeholder shows only while the field is unfocused and a placeholder is
                    // set; once focused it disappears even if the text is still empty.
                    @Composable { SupportingTextSlot(placeholderColorRes, placeholder).content() }
                } else {
                    null
                },
            label =
                if ((isFocus.value || textFieldValue.value.text.isNotBlank()) && label != null) {
                    // The label appears once the field is focused or holds non-blank text, so an
                    // unfocused field holding only whitespace hides it just as empty text does.
                    @Composable { PlaceholderTextSlot(labelColorRes, label).content() }
                } else {
                    null
                },
            shape = shape,
            colors = colors,
            contentPadding = contentPadding,
        )
    }
}
