/*
 * Two composables render text, one taking an AnnotatedString and one a plain String, through
 * Material3 Text, so that the text stays the same size whatever font scale the system sets. Each
 * wraps its Text in a CompositionLocalProvider that swaps LocalDensity for a Density with the same
 * density but a font scale of 1. Only the Text inside sees that density. The parameter named
 * fontFamilyResolver holds a TextStyle, defaults to LocalTextStyle.current and is passed as the
 * style argument. The two functions differ only in the type of text and in how a null onTextLayout
 * is handled.
 */
package app.ui.highlight

import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.TextUnit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.graphics.Color

/**
 * Shows the given AnnotatedString text with the font scale fixed at 1. Every argument is passed on unchanged
 * except onTextLayout. The default maxLines of Int.MAX_VALUE sets no line limit, and minLines
 * defaults to 1.
 */
@Composable
fun annotatedTextImpl(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    fontFamilyResolver: TextStyle = LocalTextStyle.current
) {
    // Keeps the current density but fixes the font scale at 1, so the text ignores the system font size
    CompositionLocalProvider(LocalDensity provides Density(LocalDensity.current.density, 1.0F)) {
        // The sp to pixel conversion uses density times font scale, so 16.sp at density 2.0 is
        // 32px even under a system font scale of 1.5, where it would otherwise be 48px. Dp values
        // in the modifier are not changed, because density is kept. A null onTextLayout becomes an
        // empty lambda here, so this Text always gets a non-null callback.
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = onTextLayout ?: { },
            style = fontFamilyResolver
        )
    }
}

/**
 * Does the same as annotatedTextImpl but for a plain String. The font scale is fixed at 1 in the
 * same way, and every argument is forwarded.
 */
@Composable
fun stringTextImpl(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    fontFamilyResolver: TextStyle = LocalTextStyle.current
) {
    // Keeps the current density but fixes the font scale at 1, so the text ignores the system font size
    CompositionLocalProvider(LocalDensity provides Density(LocalDensity.current.density, 1.0F)) {
        // Unlike annotatedTextImpl, onTextLayout is passed on as it is, so a null value reaches
        // Text without being replaced by an empty lambda.
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = onTextLayout,
            style = fontFamilyResolver
        )
    }
}
