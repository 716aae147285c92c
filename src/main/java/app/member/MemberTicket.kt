package app.member

import com.google.gson.annotations.SerializedName

/**
 * A ticket (voucher) the member holds.
 */
data class MemberTicket(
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
