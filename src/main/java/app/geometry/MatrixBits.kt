package app.geometry

/**
 * Two floats packed in one long: x in the high 32 bits, y in the low 32 bits (see app.invoice.rule).
 */
class MatrixBits(val bits: Long) {

    operator fun plus(other: MatrixBits): MatrixBits {
        val x = Float.fromBits((bits shr 32).toInt()) + Float.fromBits((other.bits shr 32).toInt())
        val y = Float.fromBits((bits and 0xffffffffL).toInt()) + Float.fromBits((other.bits and 0xffffffffL).toInt())
        return MatrixBits((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))
    }

    companion object {
        fun of(x: Float, y: Float): MatrixBits =
            MatrixBits((x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL))
    }
}
