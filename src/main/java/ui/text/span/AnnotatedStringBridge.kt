package ui.text.span

import O1.E_2
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import androidx.compose.ui.platform.p0_2

/**
 * Converts a [CharSequence] to an [O1.d_2] annotated string.
 *
 * The CharSequence may contain encoded [E_2] span styles, so each span style is extracted
 * and converted to an [O1.d_2.d_3] range of [E_2].
 *
 * @return annotated string representation of the CharSequence, or null if it is null.
 */
fun CharSequence?.toAnnotatedString(): O1.d_2? {
    if (this == null) {
        return null
    }
    if (this !is Spanned) {
        // Without Spanned there are no spans to read, so only the plain text is kept.
        return O1.d_2(this.toString())
    }
    val spans = this.getSpans(0, this.length, Annotation::class.java)
    val spanStyleRanges = mutableListOf<O1.d_2.d_3<E_2>>()
    for (i in spans.indices) {
        val annotation = spans[i]
        // Only annotations under this key are decoded; other keys are skipped. It must match the
        // key written in toCharSequence for the text to round-trip.
        if (annotation.key == "androidx.compose.text.SpanStyle") {
            val start = this.getSpanStart(annotation)
            val end = this.getSpanEnd(annotation)
            val span = SpanStyleParser(annotation.value).decodeSpanStyle()
            spanStyleRanges.add(O1.d_2.d_3(span, start, end))
        }
    }
    return O1.d_2(this.toString(), spanStyles = spanStyleRanges)
}

/**
 * Converts an [O1.d_2] annotated string to a [CharSequence], storing each span style
 * as an encoded [Annotation] span.
 */
fun O1.d_2.toCharSequence(): CharSequence {
    // With no span styles, j() is returned as is, with no SpannableString wrapper.
    if (this.g().isEmpty()) {
        return this.j()
    }
    val spannableString = SpannableString(this.j())
    val encoder = SpanStyleEncoder()
    val spanStyles = this.g()
    for (i in spanStyles.indices) {
        val range = spanStyles[i]
        val spanStyle = range.a()
        val start = range.b()
        val end = range.c()
        // One encoder serves every range, so it is reset before each span style is encoded.
        encoder.reset()
        encoder.encode(spanStyle)
        spannableString.setSpan(
            Annotation("androidx.compose.text.SpanStyle", encoder.encodedString()),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
    return spannableString
}

internal fun isPlatformCompatible(platformValue: p0_2): Boolean {
    return PlatformTextConverter.isCompatible(platformValue)
}

internal fun fromPlatform(platformValue: p0_2): O1.d_2 {
    return PlatformTextConverter.toAnnotatedString(platformValue)
}

internal fun toPlatform(text: O1.d_2): p0_2 {
    return PlatformTextConverter.fromAnnotatedString(text)
}
