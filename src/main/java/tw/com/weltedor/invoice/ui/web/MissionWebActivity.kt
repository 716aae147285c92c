/*
 * Runs a mission web page; start stores tid, log page, exchange and supply in the intent, and
 * submitResponse passes them with each page message to WebViewModel2.handleMessage. After the
 * whitelist check, off-list URLs go to the bridge, and closing while collecting posts
 * MissionItemUpdated.
 */
package tw.com.weltedor.invoice.ui.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.activity.viewModels
import app.resources2.AppEvent
import tw.com.weltedor.invoice.util.EventBus

class MissionWebActivity : MissionWebActivityBase() {

    companion object {
        fun start(context: Context, url: String, tid: String, page: String, exchange: String?,
                  supply: String?, javascript: String) {
            val intent = Intent(context, MissionWebActivity::class.java)
            intent.putWebExtras(url, javascript)
            intent.putExtra("extra_exchange", exchange)
            intent.putExtra("extra_supply", supply)
            intent.putExtra("extra_log_page", page)
            intent.putExtra("extra_tid", tid)
            context.startActivity(intent)
        }
    }

    override val viewModel by viewModels<WebViewModel2>()

    override fun submitResponse(response: String) {
        // The tid and log page extras are dereferenced with !!, so this throws if the activity is
        // launched without them.
        viewModel.handleMessage(response, intent.getStringExtra("extra_tid")!!,
            intent.getStringExtra("extra_log_page")!!,
            intent.getStringExtra("extra_exchange"),
            intent.getStringExtra("extra_supply"))
    }

    override fun shouldOverrideUrl(view: WebView?, url: String?, isUserGesture: Boolean): Boolean {
        // Until whitelistChecked is true every URL falls through to the base handling, whatever
        // its host.
        return if (url != null && viewModel.whitelistChecked && !isWhitelisted(url)) {
            // URLs outside the whitelist are handed to the bridge instead of loading here.
            bridge.openUrl(this, url, false)
            true
        } else {
            super.shouldOverrideUrl(view, url, isUserGesture)
        }
    }

    private fun isWhitelisted(url: String): Boolean {
        // A URL with no host is treated as not whitelisted, so it goes to the bridge.
        val host = Uri.parse(url).host?.lowercase() ?: return false
        return viewModel.whitelistItems.any { item ->
            val itemHost = (Uri.parse(item).host ?: item.substringBefore('/')).lowercase()
            itemHost.isNotEmpty() && (host == itemHost || host.endsWith(".$itemHost"))
        }
    }

    override fun onDestroy() {
        if (viewModel.collecting) {
            EventBus.post(AppEvent.MissionItemUpdated())
        }
        super.onDestroy()
    }
}
