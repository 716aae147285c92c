/*
 * Builds mobile request bodies through the companion factory, because the constructor is private.
 * createCbar sets only action "cbar". createSet sets action "set" and the mobile number.
 */
package api.member

import com.google.gson.annotations.SerializedName

/**
 * Request protocol for mobile related APIs.
 */
class MobileRequest private constructor() : BaseRequest() {

    @SerializedName("act")
    var action: String? = null

    @SerializedName("mob")
    var mobile: String? = null

    @SerializedName("egg")
    var egg: String? = null

    @SerializedName("eggm")
    private var eggMode: Int? = null

    companion object MobileRequestFactory {

        fun createCbar(): MobileRequest {
            return MobileRequest().apply {
                action = "cbar"
            }
        }

        /**
         * Accepts a null mobile and stores it as given, so the request can be sent with no number.
         */
        fun createSet(mobile: String?): MobileRequest {
            return MobileRequest().apply {
                action = "set"
                this.mobile = mobile
            }
        }
    }
}
