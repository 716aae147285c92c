package app.member

import com.google.gson.annotations.SerializedName

/**
 * What a token request (member/v1/auth/token) grants: the bearer token for later calls.
 */
data class InvoiceData(
    @SerializedName("access_token")
    val accessToken: String? = null,
)
