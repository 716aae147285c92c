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
    /** Script run when the carrier being added is another kind of carrier. */
    @SerializedName("other_carrier_javascript")
    val otherCarrierJavascript: String = "",
    /** Script run when the member's own mobile-barcode carrier is added. */
    @SerializedName("member_carrier_javascript")
    val memberCarrierJavascript: String = "",
)
