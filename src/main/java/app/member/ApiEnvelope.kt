package app.member

import com.google.gson.annotations.SerializedName

/**
 * Reply of member/v1/auth/token: the granted token under "data".
 */
data class ApiEnvelope(
    @SerializedName("data")
    val data: InvoiceData = InvoiceData(),
)
