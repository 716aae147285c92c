/*
 * Shows text in which the strings found by UrlExtractor.extractUrls are styled as links. They use
 * the text_link color and an underline. Tapping one looks up its "HIGHLIGHT" annotation and passes
 * that string to CustomTabsLauncher.openUrl.
 */
package app.ui.highlight

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import app.resources2.ColorRes
import tw.com.weltedor.invoice.util.CustomTabsLauncher
import tw.com.weltedor.invoice.util.UrlExtractor

/**
 * 可偵測網址的文字顯示元件。
 */

/**
 * 顯示可點擊 URL 的文字元件。
 */
@Composable
fun DetectableText(
    modifier: Modifier = Modifier,
    text: String,
    baseColor: Color,
    style: TextStyle
) {
    val context = LocalContext.current
    // remember keeps one launcher instance across recompositions instead of creating a new one
    // each time.
    val detectChrome = remember { CustomTabsLauncher(context) }

    // Runs on every recomposition. The returned order must follow the text, because
    // buildHighlightedText searches each entry only after the previous match.
    val urls = UrlExtractor.extractUrls(text)

    val baseHighlightColor = colorResource(ColorRes.text_link)
    // Only the links get the underline, because buildHighlightedText reads textDecoration from
    // buttonTextStyle alone.
    val buttonTextStyle = style.copy(textDecoration = TextDecoration.Underline)
    val annotatedText = buildHighlightedText(
        fullText = text,
        baseColor = baseColor,
        highlightColor = baseHighlightColor,
        spanTexts = urls,
        style = style,
        buttonTextStyle = buttonTextStyle
    )

    // A tap outside any link finds no annotation and does nothing.
    ClickableText(
        modifier = modifier,
        text = annotatedText,
        style = style,
        onClick = { offset ->
            annotatedText.getStringAnnotations(
                tag = "HIGHLIGHT",
                start = offset,
                end = offset
            ).firstOrNull()?.let { annotation ->
                detectChrome.openUrl(context, annotation.item)
            }
        }
    )
}
