/*
 * Draws a Material 3 TextButton whose label colour and underline depend on a TextButtonStyle
 * variant and whose text size comes from TextButtonSize. The caller's modifier, click handler and
 * enabled flag pass straight to TextButton, and the padding is fixed at 8dp horizontal by 4dp
 * vertical.
 */
package app.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.theme2.buttonTextLarge
import app.theme2.buttonTextMedium
import app.theme2.buttonTextSmall
import app.theme2.getPrimary

/**
 * The text size of a borderless text button.
 */
enum class TextButtonSize(val textStyle: TextStyle) {
    /**
     * Each size carries a theme text style, so the label's font comes from the entry chosen and
     * not from the button.
     */
    Large(buttonTextLarge),
    Medium(buttonTextMedium),
    Small(buttonTextSmall)
}

/**
 * How a text button's label is drawn: in the theme colour, or underlined as a link.
 */
sealed class TextButtonStyle {
    /**
     * Only the two Variant objects exist as concrete styles, so an equality check against Link is
     * enough to separate them.
     */
    sealed class Variant : TextButtonStyle() {
        data object Primary : Variant()
        data object Link : Variant()
    }
}

/**
 * A borderless button that shows only its label.
 */
@Composable
fun textButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    size: TextButtonSize = TextButtonSize.Medium,
    style: TextButtonStyle = TextButtonStyle.Variant.Primary,
    enabled: Boolean = true,
) {
    // Link takes the link colour resource. Every other style, so only Primary, takes the theme's
    // primary colour.
    val color = if (style == TextButtonStyle.Variant.Link) colorResource(ColorRes.linkText) else getPrimary().value
    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(contentColor = color),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp)
    ) {
        Text(
            text = text,
            style = if (style == TextButtonStyle.Variant.Link) {
                // copy keeps the size's font and only adds the underline, so a Link label is as
                // large as a Primary one of the same size.
                size.textStyle.copy(textDecoration = TextDecoration.Underline)
            } else size.textStyle
        )
    }
}
