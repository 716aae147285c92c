/*
 * Read-only list view over an enum's constants array that uses ordinals for lookups and serializes
 * itself through EnumEntriesSerialized.
 */
package app.enums

import java.io.Serializable

internal class EnumEntriesList<E : Enum<E>>(private val entries: Array<out E>) :
    AbstractList<E>(),
    EnumEntries<E>,
    Serializable {

    override val size: Int
        get() = entries.size

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        return entries[index]
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        // Ordinal 3 with only two entries makes getOrNull return null, so the result is -1.
        return if (entries.getOrNull(ordinal) === element) ordinal else -1
    }

    /**
     * Constants are distinct, so the first and last index coincide.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)

    override fun contains(element: E): Boolean = entries.getOrNull(element.ordinal) === element

    private fun writeReplace(): Any = EnumEntriesSerialized(entries)
}
