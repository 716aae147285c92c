package app.store

import java.util.Collections

internal class MapAttributeStore(
    private val map: MutableMap<AttributeStore.Key, Any>
) : AttributeStore() {

    public fun remove(key: Key): Any? = map.remove(key)

    /**
     * Stores [value] under [key], or removes the key when [value] is null.
     *
     * @return the old value if exists, null if there was no value
     */
    public fun set(key: Key, value: Any?): Any? {
        // Read first so the previous value can be returned; null means absent, because stored
        // values are never null.
        val old = get(key)
        if (value == null) {
            remove(key)
        } else {
            map[key] = value
        }

        return old
    }

    override fun asMap(): Map<Key, Any> {
        // Read-only view of the live map: later set or remove calls show through, but callers
        // cannot change it.
        return Collections.unmodifiableMap(map)
    }

    override fun get(key: Key): Any? {
        return map[key]
    }

    override fun equals(other: Any?): Boolean {
        return other is MapAttributeStore
                && map == other.map
    }

    override fun hashCode(): Int {
        return map.hashCode()
    }

    override fun toString(): String {
        return map.toString()
    }
}
