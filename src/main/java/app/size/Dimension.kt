/*
 * Models one side of a size, either a positive pixel count or undefined.
 */
package app.size

sealed class Dimension {

    data class Px(val px: Int) : Dimension() {

        init {
            // Zero or negative counts throw IllegalArgumentException.
            require(px > 0) { "px must be > 0." }
        }

        override fun toString(): String = px.toString()
    }

    object Undefined : Dimension() {

        override fun toString(): String =
            "Dimension.Undefined"
    }
}
