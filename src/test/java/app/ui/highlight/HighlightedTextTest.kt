/*
 * Tests buildHighlightedText. It returns an annotated string in which each span text found in the
 * full text is tagged HIGHLIGHT, with the span as its item, and drawn in the highlight colour; the
 * text around it takes the base colour. The second case shows that spans are searched in list
 * order, each after the previous match.
 */
package app.ui.highlight

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Test

class HighlightedTextTest {

    private val style = TextStyle(fontSize = 14.sp)

    @Test
    fun eachSpanTextIsMarkedWhereItStandsAndTheRestStaysPlain() {
        val text = buildHighlightedText(
            fullText = "我已閱讀隱私權政策與服務條款。",
            baseColor = Color.Black,
            highlightColor = Color.Blue,
            spanTexts = listOf("隱私權政策", "服務條款"),
            style = style,
        )

        assertEquals("我已閱讀隱私權政策與服務條款。", text.text)
        val marks = text.getStringAnnotations("HIGHLIGHT", 0, text.length)
        assertEquals(listOf("隱私權政策", "服務條款"), marks.map { it.item })
        // Offsets count characters with an exclusive end. 我已閱讀 fills 0 to 3, so 隱私權政策 runs 4 to 9;
        // 與 sits at 9, and 服務條款 runs 10 to 14.
        assertEquals(listOf(4 to 9, 10 to 14), marks.map { it.start to it.end })
        // Highlighted runs take the highlight colour, the text around them the base colour.
        val colours = text.spanStyles.map { text.text.substring(it.start, it.end) to it.item.color }
        assertEquals(
            listOf("我已閱讀" to Color.Black, "隱私權政策" to Color.Blue, "與" to Color.Black, "服務條款" to Color.Blue, "。" to Color.Black),
            colours
        )
    }

    @Test
    fun aSpanTextNoLongerAheadIsLeftPlainAndTheTextStaysWhole() {
        val text = buildHighlightedText(
            fullText = "服務條款與隱私權政策",
            baseColor = Color.Black,
            highlightColor = Color.Blue,
            spanTexts = listOf("隱私權政策", "服務條款"),
            style = style,
        )

        assertEquals("服務條款與隱私權政策", text.text)
        // 隱私權政策 matches at 5, and 服務條款 occurs only before that, at 0. So it gets no annotation,
        // yet the text is kept whole.
        assertEquals(listOf("隱私權政策"), text.getStringAnnotations("HIGHLIGHT", 0, text.length).map { it.item })
    }
}
