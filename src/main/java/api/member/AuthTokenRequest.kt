/*
 * Gson-mapped body for an auth token request: grantType is required, while the auth token, code
 * and member id may each be null.
 */
package api.member

import com.google.gson.annotations.SerializedName

data class AuthTokenRequest(

    @SerializedName("auth_token")
    private val authToken: String?,

    @SerializedName("code")
    private val code: String?,

    @SerializedName("grant_type")
    private val grantType: String,

    @SerializedName("member_id")
    private val memberId: Int?
)
