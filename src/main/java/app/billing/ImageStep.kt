package app.billing

import com.google.gson.annotations.SerializedName

/**
 * A telecom of the full telecom list (phone bills).
 */
data class ImageStep(
    @SerializedName("comid") val id: String,
    @SerializedName("comname") val name: String,
    @SerializedName("img") val image: String,
    @SerializedName("billacc") val billAccount: String = ""
) : CardState
