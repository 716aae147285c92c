package app.button

import E0.g_2
import O1.Z_2
import a2.h_2
import androidx.compose.foundation.layout.p_2
import app.theme2.buttonTextLarge
import app.theme2.buttonTextMedium
import app.theme2.buttonTextSmall
import n1.b1_2
import w0.L_2

/**
 * A set of dimensions per button size. Every field shrinks from Large to Medium to Small, for
 * example contentPadding 12, 8, 6 and verticalPadding 48, 38, 30.
 */
sealed class ButtonSize(
    val contentPadding: L_2,
    val bottomSpacing: Float,
    val topSpacing: Float,
    val shape: b1_2,
    val textStyle: Z_2,
    val horizontalPadding: Float,
    val verticalPadding: Float,
    ) {
    /**
     * This is the size buttonImpl uses when none is passed. Its corner and bottomSpacing are both
     * 8.
     */
    data object Large: ButtonSize(
        contentPadding = p_2.a(h_2.g(12f)),
        bottomSpacing = h_2.g(8f),
        topSpacing = h_2.g(6f),
        shape = g_2.c(h_2.g(8f)),
        textStyle = buttonTextLarge,
        horizontalPadding = h_2.g(20f),
        verticalPadding = h_2.g(48f),
    )

    data object Medium: ButtonSize(
        contentPadding = p_2.a(h_2.g(8f)),
        bottomSpacing = h_2.g(6f),
        topSpacing = h_2.g(4f),
        shape = g_2.c(h_2.g(6f)),
        textStyle = buttonTextMedium,
        horizontalPadding = h_2.g(16f),
        verticalPadding = h_2.g(38f),
    )

    data object Small: ButtonSize(
        contentPadding = p_2.a(h_2.g(6f)),
        bottomSpacing = h_2.g(4f),
        topSpacing = h_2.g(2f),
        shape = g_2.c(h_2.g(4f)),
        textStyle = buttonTextSmall,
        horizontalPadding = h_2.g(14f),
        verticalPadding = h_2.g(30f),
    )
}
