/*
 * Converts a Compose SpanStyle to text and back. SpanStyleEncoder writes, for each set field, a
 * tag byte followed by that field's value into a Parcel, then Base64-encodes the marshalled bytes.
 * SpanStyleParser decodes those bytes and reads tag after tag into a SpanStyleBuilder until the
 * data runs out. Both sides must agree on each tag and on the order and width of its value; a
 * single mismatch shifts every later read. Parcel's marshalled form is not promised to stay the
 * same across Android releases.
 */
package ui.text.span

import android.content.ClipData
import android.os.Parcel
import android.util.Base64
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextGeometricTransform
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType

// Field tags of the encoded span style; each is followed by that field's value.
private const val COLOR: Byte = 1
/**
 * Renumbering a tag makes strings encoded earlier unreadable from that field onward, because the
 * parser stops at the first tag it does not know.
 */
private const val FONT_SIZE: Byte = 2
private const val FONT_WEIGHT: Byte = 3
private const val FONT_STYLE: Byte = 4
private const val FONT_SYNTHESIS: Byte = 5
private const val FONT_FEATURE_SETTINGS: Byte = 6
private const val LETTER_SPACING: Byte = 7
private const val BASELINE_SHIFT: Byte = 8
private const val TEXT_GEOMETRIC_TRANSFORM: Byte = 9
private const val BACKGROUND: Byte = 10
private const val TEXT_DECORATION: Byte = 11
private const val SHADOW: Byte = 12

/**
 * Writes the set fields of span styles into a Parcel and gives them as a Base64 string.
 */
internal class SpanStyleEncoder {
    /**
     * One Parcel collects every encode call until reset, and encodedString marshals all of it.
     */
    private var parcel: Parcel = Parcel.obtain()

    /**
     * The old Parcel goes back to the pool here and must not be touched afterwards. Call this
     * between styles that are meant to be separate strings.
     */
    fun reset() {
        parcel.recycle()
        parcel = Parcel.obtain()
    }

    /**
     * Only set fields are written, always in this fixed order, and unset ones are skipped. Two
     * encodes without a reset append to each other, and the parser reads the result as one stream.
     */
    fun encode(spanStyle: SpanStyle) {
        // Color.value is a ULong packing the colour and its colour space. toLong keeps all 64
        // bits, so the parser's toULong restores them exactly, even when the Long comes out
        // negative.
        if (spanStyle.color != Color.Unspecified) { parcel.writeByte(COLOR); parcel.writeLong(spanStyle.color.value.toLong()) }
        if (spanStyle.fontSize != TextUnit.Unspecified) { parcel.writeByte(FONT_SIZE); writeTextUnit(spanStyle.fontSize) }
        spanStyle.fontWeight?.let { parcel.writeByte(FONT_WEIGHT); parcel.writeInt(it.weight) }
        spanStyle.fontStyle?.let { parcel.writeByte(FONT_STYLE); parcel.writeInt(if (it == FontStyle.Italic) 1 else 0) }
        spanStyle.fontSynthesis?.let {
            parcel.writeByte(FONT_SYNTHESIS)
            // The else branch covers FontSynthesis.All, which the parser reads back from 3.
            parcel.writeInt(when (it) { FontSynthesis.None -> 0; FontSynthesis.Weight -> 1; FontSynthesis.Style -> 2; else -> 3 })
        }
        spanStyle.fontFeatureSettings?.let { parcel.writeByte(FONT_FEATURE_SETTINGS); parcel.writeString(it) }
        if (spanStyle.letterSpacing != TextUnit.Unspecified) { parcel.writeByte(LETTER_SPACING); writeTextUnit(spanStyle.letterSpacing) }
        // Stored as its multiplier alone; the parser wraps the float back in a BaselineShift.
        spanStyle.baselineShift?.let { parcel.writeByte(BASELINE_SHIFT); parcel.writeFloat(it.multiplier) }
        spanStyle.textGeometricTransform?.let {
            parcel.writeByte(TEXT_GEOMETRIC_TRANSFORM); parcel.writeFloat(it.scaleX); parcel.writeFloat(it.skewX)
        }
        if (spanStyle.background != Color.Unspecified) { parcel.writeByte(BACKGROUND); parcel.writeLong(spanStyle.background.value.toLong()) }
        // The mask of combined decorations: with Underline as 1 and LineThrough as 2, both
        // together are written as 3, and the parser splits that back into the two.
        spanStyle.textDecoration?.let { parcel.writeByte(TEXT_DECORATION); parcel.writeInt(it.mask) }
        spanStyle.shadow?.let {
            parcel.writeByte(SHADOW); parcel.writeLong(it.color.value.toLong())
            // The colour, x, y and blur are written in the same order that the parser's
            // constructor arguments read them.
            parcel.writeFloat(it.offset.x); parcel.writeFloat(it.offset.y); parcel.writeFloat(it.blurRadius)
        }
    }

    /**
     * DEFAULT Base64 inserts line breaks, which the parser's DEFAULT decode accepts.
     */
    fun encodedString(): String = Base64.encodeToString(parcel.marshall(), Base64.DEFAULT)

    private fun writeTextUnit(unit: TextUnit) {
        // Em is written as 2 and every other unit as 1. The callers skip Unspecified units, so
        // only Sp takes the 1.
        parcel.writeByte(if (unit.type == TextUnitType.Em) 2 else 1)
        parcel.writeFloat(unit.value)
    }
}

/**
 * Reads a span style back from the string SpanStyleEncoder wrote; unknown tags end the read.
 */
internal class SpanStyleParser(string: String) {
    /**
     * The string is decoded in the constructor, so invalid Base64 throws IllegalArgumentException
     * when the parser is created.
     */
    private val parcel: Parcel = Parcel.obtain().apply {
        val bytes = Base64.decode(string, Base64.DEFAULT)
        unmarshall(bytes, 0, bytes.size)
        // unmarshall leaves the position at the end of the data; without rewinding, the loop would
        // read nothing.
        setDataPosition(0)
    }

    /**
     * The Parcel is consumed and recycled here, so call this at most once per parser.
     */
    fun decodeSpanStyle(): SpanStyle {
        val builder = SpanStyleBuilder()
        while (parcel.dataAvail() > 0) {
            when (parcel.readByte()) {
                COLOR -> builder.setColor(Color(parcel.readLong().toULong()))
                FONT_SIZE -> builder.setFontSize(readTextUnit())
                FONT_WEIGHT -> builder.setFontWeight(FontWeight(parcel.readInt()))
                // Any value other than 1 reads as Normal.
                FONT_STYLE -> builder.setFontStyle(if (parcel.readInt() == 1) FontStyle.Italic else FontStyle.Normal)
                FONT_SYNTHESIS -> builder.setFontSynthesis(
                    when (parcel.readInt()) { 0 -> FontSynthesis.None; 1 -> FontSynthesis.Weight; 2 -> FontSynthesis.Style; else -> FontSynthesis.All }
                )
                FONT_FEATURE_SETTINGS -> builder.setFontFeatureSettings(parcel.readString())
                LETTER_SPACING -> builder.setLetterSpacing(readTextUnit())
                BASELINE_SHIFT -> builder.setBaselineShift(BaselineShift(parcel.readFloat()))
                // Kotlin evaluates arguments left to right, so scaleX is read before skewX,
                // matching the write order.
                TEXT_GEOMETRIC_TRANSFORM -> builder.setTextGeometricTransform(TextGeometricTransform(parcel.readFloat(), parcel.readFloat()))
                BACKGROUND -> builder.setBackground(Color(parcel.readLong().toULong()))
                TEXT_DECORATION -> {
                    val mask = parcel.readInt()
                    val decorations = buildList {
                        // Only Underline and LineThrough are recognised, and mask 0 combines an
                        // empty list.
                        if (mask and TextDecoration.Underline.mask != 0) add(TextDecoration.Underline)
                        if (mask and TextDecoration.LineThrough.mask != 0) add(TextDecoration.LineThrough)
                    }
                    builder.setTextDecoration(TextDecoration.combine(decorations))
                }
                SHADOW -> builder.setShadow(
                    Shadow(Color(parcel.readLong().toULong()), Offset(parcel.readFloat(), parcel.readFloat()), parcel.readFloat())
                )
                else -> break
            }
        }
        // Once recycled, this parser cannot decode again.
        parcel.recycle()
        return builder.toSpanStyle()
    }

    private fun readTextUnit(): TextUnit {
        val type = parcel.readByte()
        val value = parcel.readFloat()
        // A 2 means Em; every other type byte reads as Sp.
        return if (type.toInt() == 2) TextUnit(value, TextUnitType.Em) else TextUnit(value, TextUnitType.Sp)
    }
}

/**
 * Converts between clipboard entries and annotated strings, keeping span styles.
 */
internal object PlatformTextConverter {
    /**
     * Only the clip's first item is checked, and it must hold text.
     */
    fun isCompatible(platformValue: ClipEntry): Boolean =
        platformValue.clipData.itemCount > 0 && platformValue.clipData.getItemAt(0).text != null

    /**
     * An empty AnnotatedString stands in whenever the conversion yields null.
     */
    fun toAnnotatedString(platformValue: ClipEntry): AnnotatedString =
        platformValue.clipData.getItemAt(0).text.toAnnotatedString() ?: AnnotatedString("")

    /**
     * Creates a clip with a single item labelled "plain text".
     */
    fun fromAnnotatedString(text: AnnotatedString): ClipEntry =
        ClipEntry(ClipData.newPlainText("plain text", text.toCharSequence()))
}
