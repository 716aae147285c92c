/*
 * Draws a single-line search field: a BasicTextField wrapped in an outlined Material 3 decoration
 * with a search icon, a placeholder and a clear button. The caller owns the text, so each edit and
 * each clear goes out through onSearchTextChange, and the field shows only what comes back in
 * searchText. The keyboard's search action takes focus away and hides the soft keyboard. The clear
 * button empties the text and then calls onClear. Colours come from ColorRes and getPrimary inside
 * ThemedSurface.
 */
package ui.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.ThemedSurface
import app.theme2.buttonColorsDefault
import app.theme2.getPrimary
import app.resources2.ColorRes
import app.resources2.DrawableIds

/**
 * The whole field is the content of ThemedSurface, and the caller's modifier is applied to the
 * inner BasicTextField rather than to that surface.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchBar(
    modifier: Modifier = Modifier,
    searchText: String,
    placeHolderText: String,
    onSearchTextChange: (String) -> Unit,
    onClear: () -> Unit = ::doNothing,
) = ThemedSurface {
    val focusManager: FocusManager = LocalFocusManager.current
    // The controller can be null when no software keyboard is available, so clearFocusAndHide only
    // calls hide when one exists.
    val keyboardController: SoftwareKeyboardController? = LocalSoftwareKeyboardController.current
    // One remembered source is shared by the text field, the decoration box and the container, so
    // all three see the same focus and press state and the outline changes with focus.
    val interactionSource = remember { MutableInteractionSource() }
    // The same colours object goes to both the decoration box and the container so that text,
    // icons, background and outline stay consistent.
    val textFieldColors: TextFieldColors = buttonColorsDefault(
        colorResource(ColorRes.textPrimary),
        colorResource(ColorRes.fieldBackground),
        colorResource(ColorRes.fieldAccent)
    )

    // The field is fully controlled: if the caller does not write the new value back into
    // searchText, typing shows no change.
    BasicTextField(
        value = searchText,
        onValueChange = onSearchTextChange,
        modifier = modifier,
        textStyle = TextStyle(fontSize = 16.sp).copy(color = colorResource(ColorRes.textPrimary)),
        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { clearFocusAndHide(focusManager, keyboardController) }),
        singleLine = true,
        cursorBrush = SolidColor(getPrimary().value),
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            OutlinedTextFieldDefaults.DecorationBox(
                value = searchText,
                innerTextField = innerTextField,
                enabled = true,
                singleLine = true,
                visualTransformation = VisualTransformation.None,
                interactionSource = interactionSource,
                isError = false,
                placeholder = { Text(fontSize = 16.sp, text = placeHolderText) },
                leadingIcon = {
                    Icon(
                        painter = painterResource(DrawableIds.search),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                },
                // The clear button is only shown while there is non-blank text
                trailingIcon = if (searchText.isBlank()) {
                    // Passing null removes the trailing slot entirely, so no space is kept for it;
                    // whitespace-only text such as "   " counts as blank and shows no button.
                    null
                } else {
                    {
                        Image(
                            painter = painterResource(DrawableIds.icClear),
                            contentDescription = null,
                            modifier = Modifier
                                .size(18.dp)
                                .clickable {
                                    // The text is cleared through the same callback used for
                                    // typing, then onClear runs; focus and the keyboard are left
                                    // as they are.
                                    onSearchTextChange("")
                                    onClear()
                                },
                            colorFilter = ColorFilter.tint(colorResource(ColorRes.iconTint))
                        )
                    }
                },
                colors = textFieldColors,
                contentPadding = OutlinedTextFieldDefaults.contentPadding(12.dp, 12.dp, 12.dp, 12.dp),
                container = {
                    OutlinedTextFieldDefaults.Container(
                        enabled = true,
                        isError = false,
                        interactionSource = interactionSource,
                        colors = textFieldColors,
                        shape = RoundedCornerShape(8.dp)
                    )
                }
            )
        },
    )
}

/**
 * Default for onClear, so callers that only need the text emptied can leave that argument out.
 */
private fun doNothing() {}

/**
 * Runs on the keyboard's search action: focus is cleared first, then the keyboard is hidden if a
 * controller exists.
 */
private fun clearFocusAndHide(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?
) {
    focusManager.clearFocus()
    keyboardController?.hide()
}
