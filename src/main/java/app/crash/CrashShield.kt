/*
 * Once enable has been called, records objects whose code has thrown so they can later be
 * recognised as shielded. When automatic app-event logging is on, each shielded failure is also
 * passed to the Facebook SDK's exception analysis and saved as instrument data.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import com.facebook.FacebookSdk
import java.util.Collections
import java.util.WeakHashMap
import com.facebook.internal.instrument.ExceptionAnalyzer
import com.facebook.internal.instrument.InstrumentData

object CrashShield {
    private var enabled = false
    /**
     * Backed by a WeakHashMap, so a shielded object does not stay reachable through this set.
     */
    private val ignoredObjects = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    // Rethrowing on the main thread is always switched off.
    @JvmStatic
    fun isEnabled(): Boolean = false

    @JvmStatic
    fun isShielded(o: Any): Boolean = o in ignoredObjects

    @JvmStatic
    fun shield(e: Throwable?, o: Any) {
        if (!enabled) {
            return
        }
        ignoredObjects.add(o)
        if (FacebookSdk.getAutoLogAppEventsEnabled()) {
            ExceptionAnalyzer.execute(e)
            InstrumentData.Builder.build(e, InstrumentData.Type.CrashShield).save()
        }
        rethrowOnMainThread(e)
    }

    @JvmStatic
    fun rethrowOnMainThread(e: Throwable?) {
        if (isEnabled()) {
            Handler(Looper.getMainLooper()).post { throw RuntimeException(e) }
        }
    }
}
