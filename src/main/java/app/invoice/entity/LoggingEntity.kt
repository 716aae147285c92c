/*
 * Gson-mapped record of an item id and four labels, each read back unchanged through its own
 * getter.
 */
package app.invoice.entity

import com.google.gson.annotations.SerializedName

/**
 * Logging Entity
 */
data class LoggingEntity(
    @SerializedName("item_id") val id: Int = 0,
    @SerializedName("app") val app: String,
    @SerializedName("exchange") val exchange: String,
    @SerializedName("supply") val supply: String,
    @SerializedName("webview") val webview: String
) {
    /**
     * The getters add no formatting, so each label equals its field.
     */
    fun getAppLabel(): String {
        return app
    }
    fun getExchangeLabel(): String {
        return exchange
    }
    fun getSupplyLabel(): String {
        return supply
    }
    fun getWebviewLabel(): String {
        return webview
    }
}
