package tw.com.weltedor.invoice.util

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 *
 *  A Modifier that draws a customizable soft shadow around any Composable.
 *
 *  The color is the  color of the shadow. Default is Black.
 *  Alpha is the alpha of the shadow color
 *  CornerRadius is the curvature of the shadow's corners
 *  blurRadius is how blurry or sharp the shadow is
 *  offsetY is the shadow's y-offset
 *  offsetX is the shadow's x-offset
 *
 */
fun Modifier.advancedShadow(
    /* 1️⃣ Color of the shadow */
    color: Color = Color.Black,
    /* 2️⃣ Optional alpha (0.0‑1.0) – if null the color's own alpha is used */
    alpha: Float? = null,
    /* 3️⃣ Corner radius of the shadow (same as the composable's radius) */
    cornerRadius: Dp = 0.dp,
    /* 4️⃣ How blurry or sharp the shadow is */
    blurRadius: Dp = 0.dp,
    /* 5️⃣ Y‑offset of the shadow */
    offsetY: Dp = 0.dp,
    /* 6️⃣ X‑offset of the shadow */
    offsetX: Dp = 0.dp
): Modifier = this.then(
    Modifier.drawBehind {
        // Convert Compose dimensions to Android pixels
        val blurPx = blurRadius.toPx()
        // Positive offsets move the shadow right and down.
        val offsetXPx = offsetX.toPx()
        val offsetYPx = offsetY.toPx()
        val cornerRadiusPx = cornerRadius.toPx()

        // Set the shadow color (applying alpha if supplied)
        val shadowColor = if (alpha != null) {
            // The given alpha replaces the color's own alpha instead of multiplying it. A color at
            // 0.5 alpha with alpha = 0.2 draws at 0.2.
            color.copy(alpha = alpha)
        } else {
            color
        }
        // Transparent fill (we only want the shadow)
        val fillColor = color.copy(alpha = 0f)

        // Paint whose framework paint holds the shadow layer
        val shadowPaint = Paint()
        // Android removes the shadow layer when its radius is 0, so the default blurRadius of 0.dp
        // draws no shadow. On hardware-accelerated canvases before API 28, shadow layers render
        // only for text.
        shadowPaint.asFrameworkPaint().apply {
            // The fill is fully transparent, so the rectangle itself is invisible and only its
            // shadow shows. Because this runs in drawBehind, the content covers the part under it.
            this.color = fillColor.toArgb()

            // ---- The magic part ----
            // setShadowLayer adds a blur and an offset to whatever is drawn
            // with this paint – exactly what we need for a soft shadow.
            setShadowLayer(
                blurPx,          // blur radius (higher = softer)
                offsetXPx,       // horizontal offset
                offsetYPx,       // vertical offset
                shadowColor.toArgb()
            )
        }

        // Grab the canvas from the DrawScope
        val canvas = drawContext.canvas

        // Draw a rounded rectangle the size of the composable.
        // Only its shadow is visible, painted behind the content.
        canvas.drawRoundRect(
            /* left   */ 0f,
            /* top    */ 0f,
            /* right  */ size.width,
            /* bottom */ size.height,
            /* rx     */ cornerRadiusPx,
            /* ry     */ cornerRadiusPx,
            shadowPaint
        )
    }
)
