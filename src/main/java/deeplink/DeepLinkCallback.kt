package deeplink

import android.content.Intent

/** Receives what the attribution SDK's deep-link listener found: an Intent to open, or an error. */
interface DeepLinkCallback {
    fun onDeepLinkIntent(intent: Intent)

    fun onDeepLinkError(exception: Exception)
}
