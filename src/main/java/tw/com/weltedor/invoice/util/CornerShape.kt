package tw.com.weltedor.invoice.util

import coil.transform.RoundedCornersTransformation
import coil.transform.Transformation

/**
 * RoundedCorner passes its radii to RoundedCornersTransformation in the order topLeft, topRight, bottomLeft,
 * bottomRight.
 */
sealed class CornerShape(val corners: Transformation) {
    data class RoundedCorner(val topLeft: Float, val topRight: Float, val bottomLeft: Float, val bottomRight: Float) : CornerShape(
        RoundedCornersTransformation(topLeft, topRight, bottomLeft, bottomRight)
    ) {
        // 當 topLeft..bottomRight 都相同時
        constructor(all: Float) : this(all, all, all, all)
    }
}
