package app.model

import com.google.gson.annotations.SerializedName

/**
 * What the referral page shares: the member's own code and the text sent with it.
 */
data class Share(
    @SerializedName("code") val code: String,
    @SerializedName("msg") val message: String
)
