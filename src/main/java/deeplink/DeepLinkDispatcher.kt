/*
 * Forwards deep-link outcomes into the app: register passes this object to the starter as its
 * callback, intents are posted on the EventBus as AppEvent.DeepLinkIntent, and errors go to the
 * crash reporter.
 */
package deeplink

import android.content.Context
import android.content.Intent
import app.resources2.AppEvent
import deeplink2.AppsFlyerDeepLinkStarter
import tw.com.weltedor.invoice.util.CrashReporter
import tw.com.weltedor.invoice.util.EventBus

class DeepLinkDispatcher(
    private val appsFlyerSDKManager: AppsFlyerDeepLinkStarter,
    private val firebaseCrashReport: CrashReporter
) : DeepLinkCallback {

    private fun dispatchIntent(intent: Intent) {
        // Subscribers get the intent through the event bus, not from this class directly.
        EventBus.post(AppEvent.DeepLinkIntent(intent))
    }

    override fun onDeepLinkIntent(intent: Intent) {
        dispatchIntent(intent)
    }

    override fun onDeepLinkError(exception: Exception) {
        firebaseCrashReport.recordException2(exception)
    }

    fun register(context: Context) {
        appsFlyerSDKManager.start(context, this)
    }
}
