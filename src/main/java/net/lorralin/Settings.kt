/*
 * Stores up to ten HTTP/2 integer settings by id, with a bitmask recording which ids have been
 * assigned. The getters return fixed defaults for unassigned ids. merge copies only the values
 * assigned in the other instance, overwriting local ones.
 */
package net.lorralin

class Settings {
    /**
     * Bit n is set once id n is assigned; for example, set(4, 100) makes the mask 16, and size()
     * then returns 1.
     */
    private var assignedMask = 0
    private val values = IntArray(SETTINGS_COUNT)

    operator fun get(id: Int): Int {
        return values[id]
    }

    fun headerTableSize(): Int {
        // Returns -1 when unassigned, so an assigned 0 stays distinct from absence.
        return if (assignedMask and (1 shl HEADER_TABLE_SIZE) != 0) values[HEADER_TABLE_SIZE]
            else -1
    }

    fun initialWindowSize(): Int {
        // Falls back to 65535 when no value was assigned.
        return if (assignedMask and (1 shl INITIAL_WINDOW_SIZE) != 0) values[INITIAL_WINDOW_SIZE]
            else 65535
    }

    val maxConcurrentStreams: Int
        get() = if (assignedMask and (1 shl MAX_CONCURRENT_STREAMS) != 0) values[MAX_CONCURRENT_STREAMS]
            else Integer.MAX_VALUE

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (assignedMask and (1 shl MAX_FRAME_SIZE) != 0) values[MAX_FRAME_SIZE]
            else defaultValue
    }

    operator fun set(id: Int, value: Int): Settings {
        // Out-of-range ids are ignored silently and leave the mask unchanged; returning this
        // allows chained calls.
        if (0 <= id && id < values.size) {
            assignedMask = assignedMask or (1 shl id)
            values[id] = value
        }
        return this
    }

    fun isSet(id: Int): Boolean {
        return assignedMask and (1 shl id) != 0
    }

    fun size(): Int {
        return Integer.bitCount(assignedMask)
    }

    fun merge(other: Settings) {
        for (i in 0 until SETTINGS_COUNT) {
            if (other.isSet(i)) set(i, other[i])
        }
    }

    companion object {
        const val HEADER_TABLE_SIZE = 1

        const val MAX_CONCURRENT_STREAMS = 4

        const val INITIAL_WINDOW_SIZE = 7

        const val MAX_FRAME_SIZE = 5

        const val SETTINGS_COUNT = 10
    }
}
