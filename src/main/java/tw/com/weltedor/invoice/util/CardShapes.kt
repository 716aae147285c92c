package tw.com.weltedor.invoice.util

import android.content.Context
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * A card shape with the given corner radii in dp (square where none is given), ready for a
 * MaterialShapeDrawable.
 */
fun Context.cardShapeBuilderWithDefaults(
    topLeftRadius: Float = 0f,
    topRightRadius: Float = 0f,
    bottomLeftRadius: Float = 0f,
    bottomRightRadius: Float = 0f,
): ShapeAppearanceModel.Builder {
    val density = resources.displayMetrics.density
    return ShapeAppearanceModel.builder()
        .setTopLeftCorner(CornerFamily.ROUNDED, topLeftRadius * density)
        .setTopRightCorner(CornerFamily.ROUNDED, topRightRadius * density)
        .setBottomLeftCorner(CornerFamily.ROUNDED, bottomLeftRadius * density)
        .setBottomRightCorner(CornerFamily.ROUNDED, bottomRightRadius * density)
}
