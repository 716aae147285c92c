/*
 * Always returns the size it was built with. Equality and hashing follow that size, so equal sizes
 * give equal providers.
 */
package app.size

class FixedSizeProvider(private val size: Size) : SizeProvider {

    override suspend fun getSize(): Size = size

    override fun equals(other: Any?): Boolean {
        return this === other || other is FixedSizeProvider && size == other.size
    }

    override fun hashCode(): Int {
        return size.hashCode()
    }
}
