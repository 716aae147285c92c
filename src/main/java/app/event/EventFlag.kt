package app.event

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A one-at-a-time guard for an event: trySet succeeds only while the flag is clear.
 */
class EventFlag {
    private val flag = AtomicBoolean(false)

    fun trySet(): Boolean = flag.compareAndSet(false, true)

    fun isSet(): Boolean = flag.get()

    fun clear() = flag.set(false)
}
