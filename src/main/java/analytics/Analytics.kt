package analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's one analytics facade over Firebase Analytics. The code reaches it under several names
 * (app.analytics.Analytics, k9.Analytics, com.analytics.Analytics, app.analysis.Analytics,
 * EventTracker, AnalyticsLogger, AnalyticsTracker), all aliases of this object.
 *
 * It reaches Firebase Analytics through the application context of the default FirebaseApp, which
 * the application initializes at start; events logged before that are dropped.
 */
object Analytics {

    private const val TAG = "Analytics"
    private const val EVENT_NAME_KEY = "analytics_event_name"

    @Volatile
    private var analytics: FirebaseAnalytics? = null

    private val firebaseAnalytics: FirebaseAnalytics?
        get() = analytics ?: try {
            FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext).also { analytics = it }
        } catch (e: IllegalStateException) {
            null
        }

    /** Some callers reach the facade as Analytics.instance. */
    val instance: Analytics
        get() = this

    fun logEvent(eventName: String, vararg params: Pair<String, Any?>) {
        send(eventName, toBundle(params))
    }

    fun track(action: String, vararg params: Pair<String, Any?>) = logEvent(action, *params)

    fun trackEvent(name: String, vararg params: Pair<String, Any?>) = logEvent(name, *params)

    fun log(eventName: String, vararg params: Pair<String, Any?>) = logEvent(eventName, *params)

    fun logPageView(pageName: String) = logEvent(pageName)

    fun logLaunchSource(source: String) = logEvent("launch_app", "source" to source)

    fun logOpenTarget(target: String) = logEvent("open_target", "target" to target)

    fun trackTarget(target: String) = logOpenTarget(target)

    fun logNotificationPermission(granted: Boolean) =
        logEvent("notification_permission", "enabled" to granted)

    fun setUserId(userId: String?) {
        firebaseAnalytics?.setUserId(userId)
    }

    /** Clears the user id and everything Analytics keeps on the device, as at logout. */
    fun reset() {
        firebaseAnalytics?.resetAnalyticsData()
    }

    /** A parameter bundle to be filled with [withEvent] and [addParam], then passed to [send]. */
    fun baseParams(): Bundle = Bundle()

    fun withEvent(params: Bundle, eventName: String): Bundle =
        params.apply { putString(EVENT_NAME_KEY, eventName) }

    fun addParam(params: Bundle, key: String, value: String): Bundle =
        params.apply { putString(key, value) }

    fun send(params: Bundle) {
        val eventName = params.getString(EVENT_NAME_KEY) ?: return
        send(eventName, Bundle(params).apply { remove(EVENT_NAME_KEY) })
    }

    private fun send(eventName: String, bundle: Bundle) {
        val firebase = firebaseAnalytics
        if (firebase == null) {
            Log.d(TAG, "no default FirebaseApp yet, dropped $eventName")
            return
        }
        firebase.logEvent(eventName, bundle)
    }

    private fun toBundle(params: Array<out Pair<String, Any?>>): Bundle {
        val bundle = Bundle()
        params.forEach { (key, value) ->
            when (value) {
                null -> Unit
                is String -> bundle.putString(key, value)
                is Int -> bundle.putLong(key, value.toLong())
                is Long -> bundle.putLong(key, value)
                is Float -> bundle.putDouble(key, value.toDouble())
                is Double -> bundle.putDouble(key, value)
                is Boolean -> bundle.putLong(key, if (value) 1L else 0L)
                else -> bundle.putString(key, value.toString())
            }
        }
        return bundle
    }
}
