/*
 * Forwards logging, exception reporting, collection control, custom keys and user ids to the
 * shared Crashlytics instance, fetched again on each call.
 */
package tw.com.weltedor.invoice.util

import com.google.firebase.crashlytics.FirebaseCrashlytics

object CrashReporter {

    fun log2(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    fun recordException2(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    fun setCollectionEnabled(enabled: Boolean) {
        // Turns report collection on or off for later reports.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled)
    }

    fun setCustomKey2(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    fun setUserId2(userId: String) {
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }
}
