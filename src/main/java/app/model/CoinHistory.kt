package app.model

import com.google.gson.annotations.SerializedName

/**
 * One earned or spent coin entry of the point list (plist/glist). id grows with each new entry,
 * so it doubles as the read marker the reward tab compares against.
 */
data class CoinHistory(
    @SerializedName("pidx") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("img") val imageUrl: String?,
    @SerializedName("point") val point: Int,
    @SerializedName("gtime") val time: Long
) {
    fun getTimestamp(): Int = id
}
