package app.model

import com.google.gson.annotations.SerializedName

/**
 * The totals the old API sends with the member-card list ("overview").
 */
data class CardOverview(
    @SerializedName("total")
    val total: Int = 0,
)
