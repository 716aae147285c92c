/*
 * Handles JSON messages posted from a web page through the bridge and exposes the resulting state
 * as read-only properties. Each message is parsed with Gson; a parse failure is dropped silently,
 * and unknown message types do nothing. A collect message fetches config for the target with a
 * loading state, a log message stores a tracking entry, and a whitelist_check message records the
 * allowed items.
 */
package tw.com.weltedor.invoice.ui.web

import com.google.gson.Gson

import app.invoice.entity.LoggingEntity
import app.invoice.repository.MissionShopRepository
import app.resources2.AppTrackingLog

import bridge.BridgeMessage

import tw.com.weltedor.invoice.util.InvoiceLogger

class WebViewModel2(
    private val missionAndShopRepository: MissionShopRepository
) : WebBridgeViewModel() {

    var collecting = false
        private set
    var whitelistChecked = false
        private set
    var whitelistItems = emptyList<String>()
        private set

    private fun startCollect(targetId: String) {
        collecting = true
        // The success action is empty, so nothing from the fetched config is kept here.
        sendApiWithLoading(apiAction = { missionAndShopRepository.fetchConfig(targetId) }, successAction = {})
    }

    fun handleMessage(message: String, targetId: String, page: String, exchange: String?, supply: String?) {
        runCatching {
            Gson().fromJson(message, BridgeMessage::class.java)
        }.onSuccess { msg ->
            when(msg.messageType) {
                "collect" -> startCollect(targetId)
                "log" -> {
                    // This return exits handleMessage itself, so without both exchange and supply
                    // no entry is saved.
                    if (exchange == null || supply == null) return
                    InvoiceLogger.saveEntries(LoggingEntity(
                        app = Gson().toJson(AppTrackingLog(action = msg.action, page = page)),
                        exchange = exchange,
                        supply = supply,
                        webview = Gson().toJson(msg.payload)
                    ))
                }
                "whitelist_check" -> {
                    whitelistChecked = true
                    whitelistItems = msg.items
                }
            }
        }
    }
}
