/*
 * Pairs a width and height Dimension with value-based equality, hashing and text, plus a shared
 * instance where both sides are undefined.
 */
package app.size

/**
 * The internal constructor limits direct creation to this module.
 */
class Size internal constructor(
    val width: Dimension,
    val height: Dimension,
) {
    /**
     * vertical and horizontal are plain aliases for height and width.
     */
    val vertical: Dimension
        get() = height

    val horizontal: Dimension
        get() = width

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Size) return false

        if (width != other.width) return false
        if (height != other.height) return false

        return true
    }

    override fun hashCode(): Int {
        var result = width.hashCode()
        result = 31 * result + height.hashCode()
        return result
    }

    override fun toString(): String {
        return "Size(width=$width, height=$height)"
    }

    companion object {
        @JvmField
        val UNSPECIFIED = Size(Dimension.Undefined, Dimension.Undefined)
    }
}
