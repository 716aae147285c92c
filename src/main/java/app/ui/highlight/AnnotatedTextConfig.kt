package app.ui.highlight

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * 帶有子文字樣式的文字設定。
 *
 * @property fullText 完整文字內容。
 * @property descriptionColor 完整文字顏色。
 * @property spanColor 子文字顏色。
 * @property spanTexts 要應用 SpanStyle 的文字陣列。
 * @property style 文字樣式。
 * @property spanStyle 子文字樣式。
 */
data class AnnotatedTextConfig(
    val fullText: String,
    val descriptionColor: Color,
    val spanColor: Color,
    val spanTexts: List<String>,
    val style: TextStyle,
    val spanStyle: TextStyle? = null,
)
