/*
 * A partner's name and image, each null when the reply omits it.
 */
package app.member

import com.google.gson.annotations.SerializedName

data class Partner(
    @SerializedName("name")
    val partnerName: String? = null,
    @SerializedName("image")
    val partnerImage: String? = null,
)
