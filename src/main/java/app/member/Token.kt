package app.member

import com.google.gson.annotations.SerializedName

/**
 * The bearer token a login answers with.
 */
data class Token(
    @SerializedName("access_token")
    val accessToken: String = "",
    @SerializedName("expires_in")
    val expiresIn: Long = 0,
)
