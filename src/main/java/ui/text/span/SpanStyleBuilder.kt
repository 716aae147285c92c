package ui.text.span

import O1.E_2
import S1.h_2
import S1.n_2
import S1.o_2
import S1.p_2
import Z1.k_2
import a2.v_2
import n1.Z0_2
import n1.p0_2

/**
 * Mutable holder of span style fields. Each setter overwrites one field, and toSpanStyle builds a
 * new E_2 from the current values, so it may be called again after further changes. Nullable
 * fields start as null.
 */
internal class SpanStyleBuilder(
    private var color: p0_2 = p0_2.b.f(),
    private var fontSize: v_2 = v_2.b.a(),
    private var fontWeight: p_2? = null,
    private var fontStyle: n_2? = null,
    private var fontSynthesis: o_2? = null,
    private var fontFamily: h_2? = null,
    private var fontFeatureSettings: String? = null,
    private var letterSpacing: v_2 = v_2.b.a(),
    private var baselineShift: Z1.a_2? = null,
    private var textGeometricTransform: Z1.o_2? = null,
    private var localeList: V1.e_2? = null,
    private var background: p0_2 = p0_2.b.f(),
    private var textDecoration: k_2? = null,
    private var shadow: Z0_2? = null
) {
    fun setColor(color: p0_2) {
        this.color = color
    }

    fun setFontSize(fontSize: v_2) {
        this.fontSize = fontSize
    }

    fun setFontWeight(fontWeight: p_2?) {
        this.fontWeight = fontWeight
    }

    fun setFontStyle(fontStyle: n_2?) {
        this.fontStyle = fontStyle
    }

    fun setFontSynthesis(fontSynthesis: o_2?) {
        this.fontSynthesis = fontSynthesis
    }

    fun setFontFeatureSettings(fontFeatureSettings: String?) {
        this.fontFeatureSettings = fontFeatureSettings
    }

    fun setLetterSpacing(letterSpacing: v_2) {
        this.letterSpacing = letterSpacing
    }

    fun setBaselineShift(baselineShift: Z1.a_2?) {
        this.baselineShift = baselineShift
    }

    fun setTextGeometricTransform(textGeometricTransform: Z1.o_2?) {
        this.textGeometricTransform = textGeometricTransform
    }

    fun setBackground(background: p0_2) {
        this.background = background
    }

    fun setShadow(shadow: Z0_2?) {
        this.shadow = shadow
    }

    fun setTextDecoration(textDecoration: k_2?) {
        this.textDecoration = textDecoration
    }

    /**
     * fontFamily and localeList have no setters, so only constructor arguments can change them;
     * otherwise they stay null.
     */
    fun toSpanStyle(): E_2 {
        return E_2(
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
