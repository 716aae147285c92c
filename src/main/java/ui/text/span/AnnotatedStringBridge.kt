package ui.text.span

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import androidx.compose.ui.platform.ClipEntry

/**
 * Converts a [CharSequence] to an [AnnotatedString] annotated string.
 *
 * The CharSequence may contain encoded [SpanStyle] span styles, so each span style is extracted
 * and converted to an [AnnotatedString.Range] range of [SpanStyle].
 *
 * @return annotated string representation of the CharSequence, or null if it is null.
 */
fun CharSequence?.toAnnotatedString(): AnnotatedString? {
    if (this == null) {
        return null
    }
    if (this !is Spanned) {
        // Without Spanned there are no spans to read, so only the plain text is kept.
        return AnnotatedString(this.toString())
    }
    val spans = this.getSpans(0, this.length, Annotation::class.java)
    val spanStyleRanges = mutableListOf<AnnotatedString.Range<SpanStyle>>()
    for (i in spans.indices) {
        val annotation = spans[i]
        // Only annotations under this key are decoded; other keys are skipped. It must match the
        // key written in toCharSequence for the text to round-trip.
        if (annotation.key == "androidx.compose.text.SpanStyle") {
            val start = this.getSpanStart(annotation)
            val end = this.getSpanEnd(annotation)
            val span = SpanStyleParser(annotation.value).decodeSpanStyle()
            spanStyleRanges.add(AnnotatedString.Range(span, start, end))
        }
    }
    return AnnotatedString(this.toString(), spanStyles = spanStyleRanges)
}

/**
 * Converts an [AnnotatedString] annotated string to a [CharSequence], storing each span style
 * as an encoded [Annotation] span.
 */
fun AnnotatedString.toCharSequence(): CharSequence {
    // With no span styles, text is returned as is, with no SpannableString wrapper.
    if (this.spanStyles.isEmpty()) {
        return this.text
    }
    val spannableString = SpannableString(this.text)
    val encoder = SpanStyleEncoder()
    val spanStyles = this.spanStyles
    for (i in spanStyles.indices) {
        val range = spanStyles[i]
        val spanStyle = range.item
        val start = range.start
        val end = range.end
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

internal fun isPlatformCompatible(platformValue: ClipEntry): Boolean {
    return PlatformTextConverter.isCompatible(platformValue)
}

internal fun fromPlatform(platformValue: ClipEntry): AnnotatedString {
    return PlatformTextConverter.toAnnotatedString(platformValue)
}

internal fun toPlatform(text: AnnotatedString): ClipEntry {
    return PlatformTextConverter.fromAnnotatedString(text)
}
