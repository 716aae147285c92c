/*
 * Builds an authentication body that Gson serializes under short JSON keys. The companion `login`
 * factory is the only shown code that fills it: it sets `act` to 2 and fills `mobile` and `pws`.
 * The `email`, `bc`, `mverify` and `fpid` fields are private and never assigned here, so they stay
 * null.
 */
package api.member

import com.google.gson.annotations.SerializedName

class AuthRequest : BaseRequest() {
    @SerializedName("act")
    var act: Int = 0

    @SerializedName("email")
    private var email: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("pws")
    var pws: String? = null

    @SerializedName("forauth")
    var forAuth: String? = null

    @SerializedName("bc")
    private var barcode: String? = null

    @SerializedName("mverify")
    private var mobileVerify: String? = null

    @SerializedName("fpid")
    private var fingerprintId: Int? = null

    companion object Factory {
        fun login(mobile: String, pws: String): AuthRequest {
            val authRequest: AuthRequest = AuthRequest()
            authRequest.act = 2
            authRequest.mobile = mobile
            authRequest.pws = pws

            return authRequest
        }
    }
}
