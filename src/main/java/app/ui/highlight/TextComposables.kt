package app.ui.highlight

import O1.P
import O1.Z_2
import O1.d_2
import Q0.d1_2
import S1.h_2
import S1.n_2
import S1.p_2
import Z1.j_2
import Z1.k_2
import Z1.t_2
import a2.f_2
import a2.v_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.t0_2
import n1.p0_2

/**
 * Shows the given d_2 text with the font scale fixed at 1. Every argument is passed on unchanged
 * except onTextLayout. The default maxLines of Int.MAX_VALUE sets no line limit, and minLines
 * defaults to 1.
 */
@Composable
fun annotatedTextImpl(
    text: d_2,
    modifier: Modifier = Modifier,
    color: p0_2 = p0_2.Companion.f(),
    fontSize: v_2 = v_2.Companion.a(),
    fontStyle: n_2? = null,
    fontWeight: p_2? = null,
    fontFamily: h_2? = null,
    letterSpacing: v_2 = v_2.Companion.a(),
    textDecoration: k_2? = null,
    textAlign: j_2? = null,
    lineHeight: v_2 = v_2.Companion.a(),
    overflow: Int = t_2.Companion.a(),
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((P) -> Unit)? = null,
    fontFamilyResolver: Z_2 = d1_2.d().current
) {
    // Keeps the current density but fixes the font scale at 1, so the text ignores the system font size
    CompositionLocalProvider(t0_2.g().d(f_2.a(t0_2.g().current.getDensity(), 1.0F))) {
        // A null onTextLayout is passed on as an empty callback, so this call always receives a
        // function.
        d1_2.c(
            text,
            modifier,
            color,
            fontSize,
            fontStyle,
            fontWeight,
            fontFamily,
            letterSpacing,
            textDecoration,
            textAlign,
            lineHeight,
            overflow,
            softWrap,
            maxLines,
            minLines,
            onTextLayout = onTextLayout ?: { },
            style = fontFamilyResolver
        )
    }
}

/**
 * Plain-String counterpart of annotatedTextImpl, with the same parameters and defaults.
 */
@Composable
fun stringTextImpl(
    text: String,
    modifier: Modifier = Modifier,
    color: p0_2 = p0_2.Companion.f(),
    fontSize: v_2 = v_2.Companion.a(),
    fontStyle: n_2? = null,
    fontWeight: p_2? = null,
    fontFamily: h_2? = null,
    letterSpacing: v_2 = v_2.Companion.a(),
    textDecoration: k_2? = null,
    textAlign: j_2? = null,
    lineHeight: v_2 = v_2.Companion.a(),
    overflow: Int = t_2.Companion.a(),
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((P) -> Unit)? = null,
    fontFamilyResolver: Z_2 = d1_2.d().current
) {
    // Keeps the current density but fixes the font scale at 1, so the text ignores the system font size
    CompositionLocalProvider(t0_2.g().d(f_2.a(t0_2.g().current.getDensity(), 1.0F))) {
        // Unlike the annotated version, a null onTextLayout is passed through as null.
        d1_2.b(
            text,
            modifier,
            color,
            fontSize,
            fontStyle,
            fontWeight,
            fontFamily,
            letterSpacing,
            textDecoration,
            textAlign,
            lineHeight,
            overflow,
            softWrap,
            maxLines,
            minLines,
            onTextLayout,
            fontFamilyResolver
        )
    }
}
