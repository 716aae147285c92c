package app.member

import com.google.gson.annotations.SerializedName

/**
 * A theme the member owns (member/v1/members/{id}/themes).
 */
data class MemberThemesResponse(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("product_id")
    val productId: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("image")
    val image: String = "",
    /** Epoch seconds. */
    @SerializedName("created_at")
    val createdAt: Long = 0,
)
