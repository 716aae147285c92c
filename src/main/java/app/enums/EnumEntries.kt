package app.enums

/**
 * The entries of an enum class as a read-only list in ordinal order (built by enumEntries).
 */
interface EnumEntries<E : Enum<E>> : List<E>
