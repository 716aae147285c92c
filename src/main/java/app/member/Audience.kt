package app.member

import com.google.gson.annotations.SerializedName

/**
 * Who a campaign is shown to.
 */
data class Audience(
    @SerializedName("name")
    val name: String = "",
)
