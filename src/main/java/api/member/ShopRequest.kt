/*
 * Shop list body that can be obtained only through `create()`. It always carries a page size of
 * 300 and `apiv` 12.8, while `next` is set by the caller and `shop` and `st` stay null here.
 */
package api.member

import com.google.gson.annotations.SerializedName

class ShopRequest private constructor() : BaseRequest() {
    @SerializedName("next")
    var next: Int? = null

    @SerializedName("dpz")
    private var pageSize: Int = 300

    @SerializedName("shop")
    private var shop: String? = null

    @SerializedName("st")
    private var status: String? = null

    @SerializedName("apiv")
    private val apiVersion2: Float = 12.8f

    companion object Factory {
        fun create(): ShopRequest {
            return ShopRequest()
        }
    }
}
