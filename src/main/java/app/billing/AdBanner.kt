package app.billing

import com.google.gson.annotations.SerializedName

/**
 * The ad-network banner shown above the bill list and the payment records.
 */
data class AdBanner(
    @SerializedName("img") val imageUrl: String,
    @SerializedName("url") val url: String
)
