package app.size

/**
 * Gives the size an image is loaded at; getSize may wait until the size is known.
 */
interface SizeProvider {
    suspend fun getSize(): Size
}

/**
 * A pixel count as a Dimension.
 */
val Int.px: Dimension.Px
    get() = Dimension.Px(this)
