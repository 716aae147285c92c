package tw.com.weltedor.invoice.util

/**
 * RoundedCorner passes its radii to x5.a_2 in the order topLeft, topRight, bottomLeft,
 * bottomRight.
 */
sealed class CornerShape(val corners: x5.b_2) {
    data class RoundedCorner(val topLeft: Float, val topRight: Float, val bottomLeft: Float, val bottomRight: Float) : CornerShape(
        x5.a_2(topLeft, topRight, bottomLeft, bottomRight)
    ) {
        // 當 topLeft..bottomRight 都相同時
        constructor(all: Float) : this(all, all, all, all)
    }
}
