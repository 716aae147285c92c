/*
 * Checks the round trip between a Compose AnnotatedString and a platform CharSequence through the
 * toCharSequence and toAnnotatedString extensions of this package. A styled range with colour,
 * size, weight and underline must come back equal, with the same text and offsets, while text with
 * no spans must not become Spanned and null must stay null.
 */
package ui.text.span

import android.text.Spanned
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.sp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnnotatedStringBridgeTest {

    @Test
    fun spanStylesSurviveTheTripThroughPlatformText() {
        val style = SpanStyle(
            color = Color(0xFF0A7DD6),
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            textDecoration = TextDecoration.Underline,
        )
        // The range is end-exclusive, so 2 to 4 covers just "12" in "共 12 張": index 0 is 共 and
        // index 1 the space.
        val text = AnnotatedString("共 12 張", spanStyles = listOf(AnnotatedString.Range(style, 2, 4)))

        val platform = text.toCharSequence()
        assertTrue(platform is Spanned)
        // The !! fails the test with a NullPointerException if a spanned input converts to null.
        val back = platform.toAnnotatedString()!!

        assertEquals("共 12 張", back.text)
        assertEquals(listOf(AnnotatedString.Range(style, 2, 4)), back.spanStyles)
    }

    @Test
    fun plainTextStaysPlain() {
        val platform = AnnotatedString("no spans").toCharSequence()
        assertFalse(platform is Spanned)
        assertEquals(AnnotatedString("no spans"), platform.toAnnotatedString())
        // Null maps to null rather than to an empty AnnotatedString.
        assertEquals(null, (null as CharSequence?).toAnnotatedString())
    }
}
