/*
 * One page of the member's tickets and its paging position.
 */
package app.member

import com.google.gson.annotations.SerializedName

data class MemberTicketsResponse(
    @SerializedName("tickets")
    val tickets: List<MemberTicket> = emptyList(),
    @SerializedName("paging")
    val paging: Paging = Paging(),
)
