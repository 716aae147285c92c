/*
 * Gson fills these fields from the JSON keys in each annotation, so the key id lands in tagId and
 * changing a key breaks parsing.
 */
package app.model2

import com.google.gson.annotations.SerializedName

data class QATag(
    @SerializedName("id")
    val tagId: Int,
    @SerializedName("keyword")
    val keyword: String,
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("order")
    val order: Int,
    @SerializedName("link")
    val link: String
) {
    /**
     * Spells out every field under its Kotlin name, including tagId.
     */
    override fun toString(): String =
        "QATag(tagId=$tagId, keyword=$keyword, type=$type, value=$value, order=$order, link=$link)"
}
