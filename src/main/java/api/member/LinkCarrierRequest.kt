/*
 * Immutable Gson body for linking an account in which only `password` is required. Every other key
 * defaults to false or null, so callers pass just the fields their link path needs.
 */
package api.member

import com.google.gson.annotations.SerializedName

data class LinkCarrierRequest(
    @SerializedName("password") val password: String,
    @SerializedName("needs_register") val needsRegister: Boolean = false,
    @SerializedName("code") val code: String? = null,
    @SerializedName("is_mof_access") val isMofAccess: Boolean = false,
    @SerializedName("barcode") val barcode: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("external_id") val externalId: String? = null,
    @SerializedName("is_email_verified") val isEmailVerified: Boolean = false,
    @SerializedName("phone_number") val phoneNumber: String? = null
) {
    /**
     * Replaces the data-class `toString` so that `externalId` is printed under the label
     * `mofExternalId`.
     */
    override fun toString(): String {
        return "LinkCarrierRequest(password=$password, needsRegister=$needsRegister, code=$code, isMofAccess=$isMofAccess, barcode=$barcode, email=$email, mofExternalId=$externalId, isEmailVerified=$isEmailVerified, phoneNumber=$phoneNumber)"
    }
}
