/*
 * Request body that adds a private, nullable egg field to the shared fields.
 */
package api.member

import com.google.gson.annotations.SerializedName

class EggRequest : BaseRequest() {
    @SerializedName("egg")
    private var egg: String? = null
}
