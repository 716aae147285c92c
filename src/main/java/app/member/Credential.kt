package app.member

import com.google.gson.annotations.SerializedName

/**
 * The member's monthly budget (member/v1/members/{id}/budgets).
 */
data class Credential(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("threshold")
    val budgetAmount: Int = 0,
)
