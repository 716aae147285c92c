package bridge

import com.google.gson.JsonElement

/**
 * A message a mission page posts through the bridge: messageType "collect", "log" (action and
 * payload) or "whitelist_check" (items).
 */
data class BridgeMessage(
    val messageType: String = "",
    val action: String = "",
    val payload: JsonElement? = null,
    val items: List<String> = emptyList()
)
