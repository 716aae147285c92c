/*
 * Turns fullText into an annotated string by consuming it from left to right for each entry of
 * spanTexts in turn. Text before each match gets the base style. The match gets the highlight
 * style and a "HIGHLIGHT" annotation whose item is the matched string. Whatever text is left is
 * appended with the base style at the end.
 */
package app.ui.highlight

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/**
 * 依序將 [spanTexts] 標記為 "HIGHLIGHT" 註記並套用子文字樣式，其餘文字套用基本樣式。
 */
fun buildHighlightedText(
    fullText: String,
    baseColor: Color,
    highlightColor: Color,
    spanTexts: List<String>,
    style: TextStyle,
    buttonTextStyle: TextStyle? = null,
) = buildAnnotatedString {
    var remainingText = fullText
    // Each span is searched only in the text after the previous match, so list order matters. A
    // span not present in that remainder is skipped.
    spanTexts.forEach { url ->
        if (!remainingText.contains(url)) return@forEach
        // The first split element is the text before the first occurrence. For remaining "see
        // a.com and b.com" and span "a.com", the prefix is "see " and the remainder becomes " and
        // b.com".
        val prefix = remainingText.split(url)[0]
        remainingText = remainingText.substring(prefix.length + url.length, remainingText.length)

        withStyle(
            style =
            SpanStyle(
                color = baseColor,
                fontSize = style.fontSize,
                fontWeight = style.fontWeight,
            ),
        ) {
            append(prefix)
        }

        pushStringAnnotation(tag = "HIGHLIGHT", annotation = url)
        // The size and weight come from buttonTextStyle, falling back to style when it is null.
        // The decoration is taken only from buttonTextStyle.
        withStyle(
            style =
            SpanStyle(
                color = highlightColor,
                fontSize = (buttonTextStyle ?: style).fontSize,
                fontWeight = (buttonTextStyle ?: style).fontWeight,
                textDecoration = buttonTextStyle?.textDecoration,
            ),
        ) {
            append(url)
        }
        // Closes the annotation opened above so it covers exactly the appended span and no
        // following text.
        pop()
    }

    withStyle(
        style =
        SpanStyle(
            color = baseColor,
            fontSize = style.fontSize,
            fontWeight = style.fontWeight,
        ),
    ) {
        append(remainingText)
    }
}
