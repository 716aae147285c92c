/*
 * Turns an AppsFlyer deep-link result into a launch Intent for an optional callback. onDeepLinking
 * checks the status and parses deep_link_sub1 as JSON, then buildIntent picks the activity by
 * login state and attaches the link fields through the router. If setListener has not been called,
 * results are silently dropped.
 */
package deeplink

import android.content.Context
import android.content.Intent
import app.preferences.AppPreferences
import com.appsflyer.deeplink.DeepLinkListener
import com.appsflyer.deeplink.DeepLinkResult
import org.json.JSONObject
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.util.DeepLinkHandler as DeepLinkRouter
import tw.com.weltedor.invoice.util.getStringOrNull

class DeepLinkHandler(private val context: Context) : DeepLinkListener {

    private var listener: DeepLinkCallback? = null

    companion object

    /**
     * Builds an [Intent] from the given deep link value and its optional JSON data.
     * Logged-in users are sent to [MainActivity], everyone else to [LoginContainerActivity].
     */
    private fun buildIntent(
        deepLinkValue: String?,
        json: JSONObject?,
        context: Context
    ): Intent {
        // All three stay null when no JSON was supplied.
        val tid = json?.getStringOrNull("tid")
        val webviewUrl = json?.getStringOrNull("webview_url")
        val city = json?.getStringOrNull("city")
        val intentClass = if (AppPreferences.hasMemberId()) {
            MainActivity::class.java
        } else {
            LoginContainerActivity::class.java
        }
        val intent = Intent(context, intentClass)
        // With no deep link value, the intent only opens the chosen activity and carries nothing
        // from the link.
        deepLinkValue?.let {
            with(DeepLinkRouter) {
              intent.applyDynamicLink(
                deepLinkValue,
                webviewUrl,
                city,
                tid,
                null,
              )
            }
        }
        return intent
    }

    fun setListener(listener: DeepLinkCallback) {
        this.listener = listener
    }

    override fun onDeepLinking(deepLinkResult: DeepLinkResult) {
        when (deepLinkResult.status) {
            DeepLinkResult.Status.FOUND -> {
                // A FOUND result with a null or blank value produces no intent and no callback.
                if (!deepLinkResult.deepLink.deepLinkValue.isNullOrBlank()) {
                    // A deep_link_sub1 value that is not a JSON object string makes JSONObject
                    // throw, and nothing here catches it.
                    val intent = buildIntent(
                        deepLinkResult.deepLink.deepLinkValue,
                        deepLinkResult.deepLink.getStringValue("deep_link_sub1")?.let { it -> JSONObject(it) },
                        context
                    )
                    listener?.onDeepLinkIntent(intent)
                }
            }

            // NOT_FOUND is ignored, and neither callback is invoked.
            DeepLinkResult.Status.NOT_FOUND -> {}
            else -> {
                val dlError = deepLinkResult.error
                listener?.onDeepLinkError(Exception("There was an error getting Deep Link data: $dlError"))
            }
        }
    }
}
