/*
 * Immutable Gson login body in which `type`, `phoneNumber` and `isEmailVerified` are required,
 * while `email`, `password`, `barcode` and `externalId` may be null.
 */
package api.member

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("type") val type: String,
    @SerializedName("phone_number") val phoneNumber: String,
    @SerializedName("email") val email: String?,
    @SerializedName("password") val password: String?,
    @SerializedName("barcode") val barcode: String?,
    @SerializedName("external_id") val externalId: String?,
    @SerializedName("is_email_verified") val isEmailVerified: Boolean
) {
    /**
     * The custom `toString` prints a different class label and names `externalId` as
     * `mofExternalId`.
     */
    override fun toString(): String {
        return "InvosLoginRequest(type=$type, phoneNumber=$phoneNumber, email=$email, password=$password, barcode=$barcode, mofExternalId=$externalId, isEmailVerified=$isEmailVerified)"
    }
}
