/*
 * Opens web links either in a Chrome Custom Tab or through a plain ACTION_VIEW browser intent. The
 * constructor picks a Chrome package and binds once to its Custom Tabs service, so the browser can
 * warm up and hand back a session before any link is opened. openUrl then uses the custom-tab path
 * only when a package was found and the caller did not force the external browser. The session
 * arrives asynchronously through the service callback, so a link opened before the connection
 * completes builds its tab without one.
 */
package tw.com.weltedor.invoice.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import androidx.core.content.ContextCompat
import app.resources2.ColorRes

/**
 * 開啟網址：可用時使用 Chrome Custom Tabs，否則使用外部瀏覽器
 */
class CustomTabsLauncher(context: Context) {

    /**
     * Set by the connection callback and cleared on disconnect. CustomTabsIntent.Builder accepts
     * null, so launching never waits for it.
     */
    private var session: CustomTabsSession? = null
    /**
     * Null when none of the listed Chrome packages can serve Custom Tabs, and openUrl then falls
     * back to the external browser on every call.
     */
    private var packageName: String? = null

    init {
        // Decide which browser to use.
        packageName = CustomTabsClient.getPackageName(
            context,
            listOf(
                "com.android.chrome",
                "com.chrome.beta",
                "com.chrome.dev",
                "com.google.android.apps.chrome"
            )
        )
        // bind to the service to have Chrome warm up
        if (packageName != null) {
            CustomTabsClient.bindCustomTabsService(
                context,
                packageName!!,
                object : CustomTabsServiceConnection() {
                    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                        // Warm-up and session creation happen inside this callback, then the
                        // service is unbound right away, so the binding lasts only until this
                        // first connection; the constructor's context is held by the callback
                        // until then.
                        client.warmup(0L)
                        // Get session to use with the CustomTabsIntent
                        session = client.newSession(null)
                        // release as soon as finish
                        context.unbindService(this)
                    }

                    override fun onServiceDisconnected(name: ComponentName) {
                        session = null
                    }
                }
            )
        }
    }

    companion object

    /**
     * @param url 要開啟的網址
     * @param openInBrowser true 強制用外部瀏覽器, false 使用 Chrome Custom Tabs
     */
    fun openUrl(context: Context, url: String, openInBrowser: Boolean = false) {
        if (openInBrowser)
            openInBrowser(url, context)
        else if (packageName != null) {
            launchCustomTab(url, context)
        } else {
            openInBrowser(url, context)
        }
    }

    /**
     * Pins the intent to the chosen package so the tab opens in that browser instead of the
     * default URL handler. Blank URLs and the literal text "null" are dropped silently.
     */
    private fun launchCustomTab(url: String?, context: Context) {
        if (url.isNullOrEmpty() || url == "null") return
        val intentBuilder: CustomTabsIntent.Builder = CustomTabsIntent.Builder(session)
            .setShowTitle(true)
            .setDefaultColorSchemeParams(
                CustomTabColorSchemeParams.Builder()
                    .setToolbarColor(ContextCompat.getColor(context, ColorRes.customTabToolbarColor))
                    .build()
            )
        val customTabsIntent: CustomTabsIntent = intentBuilder.build()
        packageName?.let { customTabsIntent.intent.setPackage(it) }
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. It uses the same empty
     * or "null" URL guard as launchCustomTab.
     */
    private fun openInBrowser(url: String?, context: Context) {
        if (url.isNullOrEmpty() || url == "null") return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            .addCategory(Intent.CATEGORY_BROWSABLE)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
