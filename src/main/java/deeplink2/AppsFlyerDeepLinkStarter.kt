/*
 * Hands the callback to a DeepLinkHandler and subscribes that handler for AppsFlyer deep links
 * with debug logging off. It then initialises and starts the SDK with the same key and context.
 */
package deeplink2

import android.content.Context
import com.appsflyer.AppsFlyerLib
import deeplink.DeepLinkCallback
import deeplink.DeepLinkHandler

class AppsFlyerDeepLinkStarter(
    private val appsFlyerListener: DeepLinkHandler,
    private val appsFlyerLib: AppsFlyerLib
) {

    fun start(context: Context, deepLinkListener: DeepLinkCallback) {
        appsFlyerListener.setListener(deepLinkListener)
        appsFlyerLib.setDebugLog(false)
        appsFlyerLib.subscribeForDeepLink(appsFlyerListener)
        appsFlyerLib.init("YOUR_APPSFLYER_DEV_KEY", null, context)
        appsFlyerLib.start(context, "YOUR_APPSFLYER_DEV_KEY")
    }
}
