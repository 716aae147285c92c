/*
 * Renders text with clickable highlighted substrings. AnnotatedTextConfigField only unpacks a
 * config into AnnotatedTextField. That function builds the string with buildHighlightedText and
 * shows it in a ClickableText. A tap position is mapped back to the "HIGHLIGHT" annotation under
 * it, and onClick receives that annotation's substring.
 */
package app.ui.highlight

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * 依 [AnnotatedTextConfig] 顯示的格式化文字。
 */
@Composable
fun AnnotatedTextConfigField(
    modifier: Modifier = Modifier,
    config: AnnotatedTextConfig,
    onClick: (String) -> Unit = {},
) {
    AnnotatedTextField(
        modifier = modifier,
        fullText = config.fullText,
        descriptionColor = config.descriptionColor,
        spanColor = config.spanColor,
        spanTexts = config.spanTexts,
        style = config.style,
        spanStyle = config.spanStyle,
        onClick = onClick
    )
}

/**
 * 顯示格式化文字，點擊子文字時以該子文字呼叫 [onClick]。
 *
 * @param fullText 完整文字。
 * @param descriptionColor 完整文字顏色。
 * @param spanColor 子文字顏色。
 * @param spanTexts 要應用 SpanStyle 的文字陣列。
 * @param style 字型。
 */
@Composable
fun AnnotatedTextField(
    modifier: Modifier = Modifier,
    fullText: String,
    descriptionColor: Color,
    spanColor: Color,
    spanTexts: List<String>,
    style: TextStyle,
    spanStyle: TextStyle? = null,
    onClick: (String) -> Unit = {},
) {
    // Rebuilt on every recomposition. The same instance must serve both as the displayed text and
    // for the annotation lookup, so that offsets match.
    val annotatedText =
        buildHighlightedText(
            fullText = fullText,
            baseColor = descriptionColor,
            highlightColor = spanColor,
            spanTexts = spanTexts,
            style = style,
            buttonTextStyle = spanStyle
        )

    // The tap offset is queried as an empty range, which returns annotations covering that
    // character. Taps on plain text find none, and onClick is not called. If a substring appears
    // several times, the callback cannot tell which occurrence was tapped.
    ClickableText(
        modifier = modifier,
        text = annotatedText,
        style = style,
        onClick = { offset ->
            annotatedText.getStringAnnotations(
                tag = "HIGHLIGHT",
                start = offset,
                end = offset,
            ).firstOrNull()?.let { annotation ->
                onClick(annotation.item)
            }
        }
    )
}
