/*
 * Status request body that adds a private, nullable egg field to the shared fields.
 */
package api.member

import com.google.gson.annotations.SerializedName

class EggStatusRequest : BaseRequest() {
    @SerializedName("egg")
    private var egg: String? = null
}
