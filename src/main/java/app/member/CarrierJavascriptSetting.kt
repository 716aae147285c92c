package app.member

import com.google.gson.annotations.SerializedName

/**
 * Content of the add_carrier setting: the page that adds a carrier and the script run on it.
 */
data class CarrierJavascriptSetting(
    @SerializedName("url")
    val url: String = "",
    @SerializedName("javascript")
    val javascript: String = "",
)
