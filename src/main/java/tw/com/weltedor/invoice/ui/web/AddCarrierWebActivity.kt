/*
 * Opens a carrier-binding web page whose URL, JavaScript and optional title travel as intent
 * extras through putWebExtras. Back navigation is set on create and each resume logs a page view.
 */
package tw.com.weltedor.invoice.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.resources2.AppEvent
import tw.com.weltedor.invoice.util.EventBus

class AddCarrierWebActivity : AddCarrierWebActivityBase() {

    companion object {
        fun start(context: Context, url: String, javascript: String, title: String?) {
            val intent = Intent(context, AddCarrierWebActivity::class.java)
            intent.putWebExtras(url, javascript, title)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationModeValue.value = NavigationMode.BACK
    }

    override fun onBeforeClose() {
        logEvent("addCarrier_backToPrevious_click_")
        // Posted on every close so subscribers can refresh the carrier list, even if nothing was
        // bound.
        EventBus.post(AppEvent.CarrierListUpdated)
        super.onBeforeClose()
    }

    override fun onResume() {
        super.onResume()
        logEvent("setCarrierBinding__pageview_")
    }
}
