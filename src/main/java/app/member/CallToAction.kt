package app.member

import com.google.gson.annotations.SerializedName

/**
 * What a campaign or belonging offers the member to do next.
 */
data class CallToAction(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("text")
    val text: String = "",
    @SerializedName("url")
    val url: String = "",
    @SerializedName("embedded_code")
    val embeddedCode: String? = null,
)
