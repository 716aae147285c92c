/*
 * Maps a gift's title and image from JSON, defaulting both to empty.
 */
package game.model

import com.google.gson.annotations.SerializedName

data class GameGift(@SerializedName("title") val title: String = "", @SerializedName("img") val image: String = "")
