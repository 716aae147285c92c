/*
 * Pairs the logged-in member with an optional token, as Gson parses a login reply.
 */
package app.member

import com.google.gson.annotations.SerializedName

class LoginResponse {

    @SerializedName("member")
    lateinit var member: Member

    @SerializedName("token")
    val token: Token? = null

    /**
     * member is lateinit, so equals and hashCode throw if Gson left it unset; a null token hashes
     * as 0.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginResponse) return false

        if (member != other.member) return false
        if (token != other.token) return false

        return true
    }

    override fun hashCode(): Int {
        var result = member.hashCode()
        result = 31 * result + (token?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "InvosLoginResponse(member=$member, token=$token)"
    }

}
