package app.member

import com.google.gson.annotations.SerializedName

/**
 * The member's mobile-barcode carrier as the member API returns it.
 */
data class Carrier(
    @SerializedName("barcode")
    val barcode: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("verification_code")
    val code: String? = null,
    @SerializedName("is_valid")
    private val valid: Boolean = false,
) {
    /** False once the carrier's password no longer verifies with the government platform. */
    fun isValid(): Boolean = valid
}
