/*
 * Collects span style attributes one at a time and turns them into a Compose SpanStyle. A caller
 * creates the builder and calls any setters in any order, and each later call for the same field
 * replaces the earlier value. It then calls toSpanStyle. Fields that were never set keep their
 * constructor defaults: Color.Unspecified and TextUnit.Unspecified for colours and sizes, and null
 * for the rest.
 */
package ui.text.span

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.intl.LocaleList
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextGeometricTransform

/**
 * Mutable holder of span style fields. Each setter overwrites one field, and toSpanStyle builds a
 * new SpanStyle from the current values, so it may be called again after further changes. Nullable
 * fields start as null.
 */
internal class SpanStyleBuilder(
    private var color: Color = Color.Unspecified,
    private var fontSize: TextUnit = TextUnit.Unspecified,
    private var fontWeight: FontWeight? = null,
    private var fontStyle: FontStyle? = null,
    private var fontSynthesis: FontSynthesis? = null,
    private var fontFamily: FontFamily? = null,
    private var fontFeatureSettings: String? = null,
    private var letterSpacing: TextUnit = TextUnit.Unspecified,
    private var baselineShift: BaselineShift? = null,
    private var textGeometricTransform: TextGeometricTransform? = null,
    private var localeList: LocaleList? = null,
    private var background: Color = Color.Unspecified,
    private var textDecoration: TextDecoration? = null,
    private var shadow: Shadow? = null
) {
    /**
     * Passing Color.Unspecified puts the color back to its default, not-set state.
     */
    fun setColor(color: Color) {
        this.color = color
    }

    /**
     * Takes a TextUnit, so both sp and em sizes pass through unchanged, and TextUnit.Unspecified
     * clears the size again.
     */
    fun setFontSize(fontSize: TextUnit) {
        this.fontSize = fontSize
    }

    /**
     * A null argument clears any weight set earlier, leaving the SpanStyle without a weight.
     */
    fun setFontWeight(fontWeight: FontWeight?) {
        this.fontWeight = fontWeight
    }

    fun setFontStyle(fontStyle: FontStyle?) {
        this.fontStyle = fontStyle
    }

    fun setFontSynthesis(fontSynthesis: FontSynthesis?) {
        this.fontSynthesis = fontSynthesis
    }

    /**
     * Stored as the raw string and not checked here. Null removes any earlier setting.
     */
    fun setFontFeatureSettings(fontFeatureSettings: String?) {
        this.fontFeatureSettings = fontFeatureSettings
    }

    /**
     * Like fontSize, accepts TextUnit.Unspecified to return the spacing to unset.
     */
    fun setLetterSpacing(letterSpacing: TextUnit) {
        this.letterSpacing = letterSpacing
    }

    fun setBaselineShift(baselineShift: BaselineShift?) {
        this.baselineShift = baselineShift
    }

    fun setTextGeometricTransform(textGeometricTransform: TextGeometricTransform?) {
        this.textGeometricTransform = textGeometricTransform
    }

    /**
     * Kept separate from color, so the text color and the background color can be set
     * independently.
     */
    fun setBackground(background: Color) {
        this.background = background
    }

    fun setShadow(shadow: Shadow?) {
        this.shadow = shadow
    }

    fun setTextDecoration(textDecoration: TextDecoration?) {
        this.textDecoration = textDecoration
    }

    /**
     * Reads every field when it is called, so repeated calls reflect the latest setters.
     * fontFamily and localeList have no setter, so they always carry whatever the constructor
     * received.
     */
    fun toSpanStyle(): SpanStyle {
        return SpanStyle(
            color = this.color,
            fontSize = this.fontSize,
            fontWeight = this.fontWeight,
            fontStyle = this.fontStyle,
            fontSynthesis = this.fontSynthesis,
            fontFamily = this.fontFamily,
            fontFeatureSettings = this.fontFeatureSettings,
            letterSpacing = this.letterSpacing,
            baselineShift = this.baselineShift,
            textGeometricTransform = this.textGeometricTransform,
            localeList = this.localeList,
            background = this.background,
            textDecoration = this.textDecoration,
            shadow = this.shadow
        )
    }

}
