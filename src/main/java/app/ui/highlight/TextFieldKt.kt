/*
 * Provides the public text field composables and the shared implementation behind them. textField
 * and textFieldWithString each keep a remembered TextFieldValue, apply the optional transform and
 * report changes to the caller. textFieldInternal draws a BasicTextField inside a
 * ConstraintLayout, with border color and thickness driven by a FieldState resolved from enabled,
 * error and focus, plus a TextFieldDecorator, an optional footer row and an optional click
 * overlay. Edits pass through MaxLengthFilter before reaching the wrapper's onValueChange, so the
 * length cap applies before transform runs.
 */
package app.ui.highlight

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.resources2.ColorRes
import app.theme2.TextLayoutDefaults
import app.theme2.ThemedSurface
import app.theme2.getOnSurface
import app.theme2.getPrimary
import app.theme2.iconButtonColors

/**
 * Edits a caller-owned MutableState: the new text is written into text before onValueChange fires,
 * and neither happens when the transformed text equals the current value.
 */
@Composable
public fun textField(
    modifier: Modifier = Modifier.fillMaxWidth(),
    text: MutableState<String>,
    label: String? = null,
    onValueChange: (String) -> Unit = noopValueChange,
    enabled: Boolean = true,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    footer: TextFieldFooter? = null,
    trailingContent: (@Composable RowScope.() -> Unit)? = null,
    transform: ((String) -> String?)? = null,
) {
    ThemedSurface {
        // Seeded once from text.value, with the cursor after the last character, so a 4-character
        // text gives TextRange(4).
        val textFieldValue = remember {
            mutableStateOf(TextFieldValue(AnnotatedString(text.value), TextRange(text.value.length)))
        }
        // A transform returning null keeps the typed text; the field value is updated on every
        // edit, even when the text is unchanged, so cursor moves and selection changes still land.
        textFieldInternal(
            modifier = modifier,
            textFieldValue = textFieldValue,
            label = label,
            onValueChange = { value ->
                val newText = transform?.invoke(value.text) ?: value.text
                textFieldValue.value = value.copy(text = newText)
                if (newText != text.value) {
                    text.value = newText
                    onValueChange(newText)
                }
            },
            enabled = enabled,
            isError = isError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            visualTransformation = visualTransformation,
            footer = footer,
            trailingContent = trailingContent,
        )
    }
}

/**
 * The caller holds the String; edits are compared against the text parameter before being
 * reported, and new values passed in are copied into the field by the LaunchedEffect below. Also
 * supports a leading icon, placeholder, length cap and click handler.
 */
@Composable
public fun textFieldWithString(
    modifier: Modifier = Modifier.fillMaxWidth(),
    text: String,
    label: String? = null,
    leadingIcon: TextFieldIcon? = null,
    placeholderText: String? = null,
    onValueChange: (String) -> Unit = noopTextChange,
    enabled: Boolean = true,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    maxLength: Int? = null,
    footer: TextFieldFooter? = null,
    trailingContent: (@Composable RowScope.() -> Unit)? = null,
    transform: ((String) -> String?)? = null,
    onClick: (() -> Unit)? = null,
) {
    ThemedSurface {
        val textFieldValue = remember {
            mutableStateOf(TextFieldValue(AnnotatedString(text), TextRange(text.length)))
        }
        // Keeps the field in sync when the text is changed from outside
        LaunchedEffect(text) {
            // Replacing only the annotated string keeps the old selection, which TextFieldValue
            // clamps to the new text length.
            textFieldValue.value = textFieldValue.value.copy(annotatedString = AnnotatedString(text))
        }

        textFieldInternal(
            modifier = modifier,
            textFieldValue = textFieldValue,
            label = label,
            leadingIcon = leadingIcon,
            placeholder = placeholderText,
            onValueChange = { value ->
                val newText = transform?.invoke(value.text) ?: value.text
                textFieldValue.value = value.copy(text = newText)
                if (newText != text) {
                    // Compared against the text parameter of this composition, so an edit that
                    // yields the caller's current text is not reported.
                    onValueChange(newText)
                }
            },
            enabled = enabled,
            isError = isError,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            visualTransformation = visualTransformation,
            maxLength = maxLength,
            footer = footer,
            trailingContent = trailingContent,
            onClick = onClick,
        )
    }
}

/**
 * Default callbacks that ignore changes, used when a caller passes no onValueChange.
 */
private val noopTextChange: (String) -> Unit = { _ -> }

private val noopValueChange: (String) -> Unit = { _ -> }

/**
 * Precedence is disabled, then error, then focus: a disabled field flagged as an error resolves to
 * Disabled, and a focused field with an error resolves to Error.
 */
private fun Boolean.resolveFieldState(isFocus: State<Boolean>, isError: Boolean): FieldState = when {
    !this -> FieldState.Disabled
    isError -> FieldState.Error
    isFocus.value -> FieldState.Focused
    else -> FieldState.Default
}

/**
 * Gives the border color: the theme primary while focused, the error color on error, and onSurface
 * otherwise, including when disabled.
 */
@Composable
private fun resolveTextColor(state: FieldState): Color = when (state) {
    FieldState.Default -> colorResource(ColorRes.onSurface)

    FieldState.Focused -> getPrimary().value

    FieldState.Error -> colorResource(ColorRes.error)

    FieldState.Disabled -> colorResource(ColorRes.onSurface)
}

/**
 * Gives the typed-text color; only Disabled differs, using the disabled color instead of
 * onSurfaceVariant.
 */
@Composable
private fun resolveLabelColor(state: FieldState): Color = when (state) {
    FieldState.Disabled -> colorResource(ColorRes.disabled)

    else -> colorResource(ColorRes.onSurfaceVariant)
}

/**
 * Shared body of both public functions: holds focus tracking and the interaction source, and draws
 * the field, its footer and the optional click overlay.
 */
@Composable
private fun textFieldInternal(
    modifier: Modifier = Modifier,
    textFieldValue: MutableState<TextFieldValue>,
    label: String? = null,
    leadingIcon: TextFieldIcon? = null,
    placeholder: String? = null,
    onValueChange: (TextFieldValue) -> Unit,
    enabled: Boolean = true,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    maxLength: Int? = null,
    footer: TextFieldFooter? = null,
    trailingContent: (@Composable RowScope.() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    // BasicTextField and the decoration share this one interaction source, so both see the same
    // focus events.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocus = interactionSource.collectIsFocusedAsState()
    val shape = remember { RoundedCornerShape(8.dp) }

    // Keyed on focus, error and enabled, so the derived state is rebuilt whenever any of them
    // changes and fieldState follows all three.
    val fieldState by remember(isFocus.value, isError, enabled) {
        derivedStateOf { enabled.resolveFieldState(isFocus, isError) }
    }
    // Thicker border while focused or in error
    val borderThickness by remember(isError) {
        // Reading isFocus inside derivedStateOf lets focus changes update the thickness even
        // though the remember key is only isError.
        derivedStateOf { if (!isError && !isFocus.value) 1.dp else 2.dp }
    }

    // Both switch to the error text color on error; otherwise the label uses the disabled color
    // and the placeholder the hint color. labelColorRes also tints the footer icon and text.
    val labelColorRes = if (isError) ColorRes.errorText else ColorRes.disabled
    val placeholderColorRes = if (isError) ColorRes.errorText else ColorRes.hint
    // Eight color resources build the TextFieldColors that the decorator hands to DecorationBox.
    val colors = iconButtonColors(
        colorResource(ColorRes.onSurfaceVariant),
        colorResource(ColorRes.disabled),
        colorResource(ColorRes.errorText),
        colorResource(ColorRes.surface),
        colorResource(ColorRes.surfaceVariant),
        colorResource(ColorRes.disabled),
        colorResource(ColorRes.hint),
        colorResource(ColorRes.errorText),
    )

    ConstraintLayout(modifier = modifier) {
        // The footer and the click overlay are laid out relative to textFieldRef, not the parent.
        val (textFieldRef, footerRef, clickRef) = createRefs()

        // Each edit builds a fresh MaxLengthFilter from the current maxLength and callback, so a
        // changed cap applies from the next keystroke. The border takes resolveTextColor and the
        // typed text resolveLabelColor, both from fieldState; minimum height is 56dp.
        BasicTextField(
            value = textFieldValue.value,
            onValueChange = { MaxLengthFilter(maxLength, onValueChange, textFieldValue).applyMaxLength(it) },
            modifier = Modifier
                .constrainAs(textFieldRef) { with(ParentConstraints.instance) { constrainToParent() } }
                .border(borderThickness, resolveTextColor(fieldState), shape)
                .heightIn(min = 56.dp),
            enabled = enabled,
            textStyle = TextLayoutDefaults.createStyle().copy(color = resolveLabelColor(fieldState)),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = true,
            visualTransformation = visualTransformation,
            interactionSource = interactionSource,
            cursorBrush = SolidColor(getOnSurface().value),
            decorationBox = { innerTextField ->
                TextFieldDecorator(
                    leadingIcon = leadingIcon,
                    trailingContent = trailingContent,
                    textFieldValue = textFieldValue,
                    label = label,
                    placeholder = placeholder,
                    enabled = enabled,
                    visualTransformation = visualTransformation,
                    interactionSource = interactionSource,
                    shape = shape,
                    colors = colors,
                    isFocus = isFocus,
                    placeholderColorRes = placeholderColorRes,
                    labelColorRes = labelColorRes,
                ).decorate(innerTextField)
            },
        )

        // StartIconConstraints links the footer's start to the text field's end and its top and
        // bottom to the field's top and bottom, with 8dp of top padding.
        if (footer != null) {
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .constrainAs(footerRef) { with(StartIconConstraints(textFieldRef)) { constrainStart() } },
                horizontalArrangement = footer.arrangement,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // In error the footer switches to its error icon and error tint flag; a null icon
                // skips the Image but keeps the 8dp spacer, so the text stays indented.
                val icon = if (isError) footer.errorIcon else footer.icon
                val tintIcon = if (isError) footer.hasErrorIconTint else footer.hasIconTint
                if (icon != null) {
                    Image(
                        painter = painterResource(icon),
                        contentDescription = "",
                        modifier = Modifier.size(16.dp),
                        colorFilter = if (tintIcon) ColorFilter.tint(colorResource(labelColorRes)) else null,
                    )
                }
                Spacer(Modifier.width(8.dp))
                // footer.text is a string resource id, resolved here and colored with
                // labelColorRes like the icon tint.
                Text(
                    text = stringResource(footer.text),
                    color = colorResource(labelColorRes),
                    style = TextLayoutDefaults.createLabelStyle(),
                )
            }
        }

        // Transparent overlay that makes the whole field clickable
        if (onClick != null) {
            // EndIconConstraints sizes the Box to the text field's exact bounds; declared after
            // BasicTextField, it is placed above it and calls onClick through ActionRunner when
            // tapped.
            Box(
                modifier = Modifier
                    .constrainAs(clickRef) { with(EndIconConstraints(textFieldRef)) { constrainEnd() } }
                    .clickable { ActionRunner(onClick).invokeAction() },
            )
        }
    }
}
