// AbstractPlatformRandom is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/**
 * Kotlin Random backed by ThreadLocalRandom. Each call fetches current() again, so each thread
 * draws from its own generator.
 */
internal class ThreadLocalRandomProvider : AbstractPlatformRandom() {
    /**
     * Range is from inclusive, until exclusive. ThreadLocalRandom rejects from not below until.
     */
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override val impl: Random
        get() = ThreadLocalRandom.current()
}
