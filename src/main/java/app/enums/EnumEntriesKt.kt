/*
 * Wraps an enum's array of constants as an EnumEntries list.
 */
@file:JvmName("EnumEntriesKt")

package app.enums


fun <E : Enum<E>> enumEntries(entries: Array<out E>): EnumEntries<E> = EnumEntriesList(entries)
