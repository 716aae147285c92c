/*
 * Looks up Throwable.addSuppressed once by reflection and invokes it only if it was found. It also
 * returns a new FallbackThreadLocalRandom, reachable only because this file-level suppression
 * lifts visibility checks.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.throwables

import java.lang.reflect.Method
import kotlin.random.FallbackThreadLocalRandom
import kotlin.random.Random

class ThrowableSuppressor {
    fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    fun getDefaultRandom(): Random {
        return FallbackThreadLocalRandom()
    }

    private object SuppressionMethods {
        val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.last() == Throwable::class.java }
        val getSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
    }
}
