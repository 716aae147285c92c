package app.member

import com.google.gson.annotations.SerializedName

/**
 * A theme the member owns (member/v1/members/{id}/themes).
 */
data class MemberThemesResponse(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("product_id")
    val productId: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("image")
    val image: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
)
