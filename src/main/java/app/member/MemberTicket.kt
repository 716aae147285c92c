/*
 * Holds one ticket from the member API, with its status decoded through the nested enum.
 */
package app.member

import com.google.gson.annotations.SerializedName

/**
 * A ticket (voucher) the member holds.
 */
data class MemberTicket(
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
    @SerializedName("status")
    val status: TicketStatus = TicketStatus.UNFILLED,
) {
    /**
     * Gson reads and writes each status by its annotated lowercase name, so the constant names can
     * change freely.
     */
    enum class TicketStatus {
        @SerializedName("unfilled") UNFILLED,
        @SerializedName("filled") FILLED,
        @SerializedName("redeemed") REDEEMED,
        @SerializedName("expired") EXPIRED,
    }
}
