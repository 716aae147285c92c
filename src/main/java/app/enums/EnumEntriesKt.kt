package app.enums

import app.enums.a_2

/**
 * The list keeps this array without copying it, so the array must not be changed afterwards.
 */
fun <E : Enum<E>> enumEntries(entries: Array<out E>): a_2<E> = EnumEntriesList(entries)
