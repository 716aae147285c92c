/*
 * Draws an optional inner drawable inset by the border width plus padding, then strokes a rounded
 * rectangle over it. Alpha and colour filter are passed to both the border paint and the inner
 * drawable.
 */
package app.invoice.ui

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.graphics.toColorInt

/**
 * A background that draws drawable inset by the padding and a rounded border of borderWidth px in
 * borderColorHex around it.
 */
class RoundedBorderDrawable(
    private val drawable: Drawable?,
    private val borderWidth: Int,
    private val paddingHorizontal: Float,
    private val paddingVertical: Float,
    borderColorHex: String,
) : Drawable() {

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = borderWidth.toFloat()
        color = borderColorHex.toColorInt()
    }

    override fun draw(canvas: Canvas) {
        // A stroke is centred on its path, so insetting by half the width keeps it inside the
        // bounds: a width of 4 insets 2 px per side.
        val half = borderWidth / 2f
        val rect = RectF(bounds).apply { inset(half, half) }
        // The inner bounds shrink by the full border plus padding. For example, bounds 0..100 wide
        // with a border of 4 and horizontal padding of 8 give 12..88.
        drawable?.let {
            it.setBounds(
                (bounds.left + borderWidth + paddingHorizontal).toInt(),
                (bounds.top + borderWidth + paddingVertical).toInt(),
                (bounds.right - borderWidth - paddingHorizontal).toInt(),
                (bounds.bottom - borderWidth - paddingVertical).toInt()
            )
            it.draw(canvas)
        }
        // The border is drawn last so it lies above the content. Its corner radius is twice the
        // border width, so a 4 px border gets 8 px corners.
        canvas.drawRoundRect(rect, borderWidth * 2f, borderWidth * 2f, borderPaint)
    }

    override fun setAlpha(alpha: Int) {
        borderPaint.alpha = alpha
        drawable?.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        borderPaint.colorFilter = colorFilter
        drawable?.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
