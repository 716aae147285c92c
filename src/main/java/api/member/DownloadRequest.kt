/*
 * Builds a download request body through its only factory method, because the constructor is
 * private. createDownload sets both binding fields, the payment id and action "download". Callers
 * set egg and the inherited BaseRequest fields on the returned object.
 */
package api.member

import com.google.gson.annotations.SerializedName

class DownloadRequest private constructor() : BaseRequest() {

    @SerializedName("bbid")
    var bindingId: String? = null

    @SerializedName("bno")
    var bindingNo: String? = null

    @SerializedName("ogid")
    private var merchantId: String? = null

    @SerializedName("amt")
    private var amount: Int? = null

    @SerializedName("kw")
    private var keyword: String? = null

    /**
     * Serialized under pid and filled only by createDownload.
     */
    @SerializedName("pid")
    var paymentId: Int? = null

    @SerializedName("act")
    var action: String? = null

    @SerializedName("egg")
    var egg: String? = null

    companion object DownloadRequestFactory {

        fun createDownload(bindingId: String, bindingNo: String, paymentId: Int): DownloadRequest {
            return DownloadRequest().apply {
                this.bindingId = bindingId
                this.bindingNo = bindingNo
                this.paymentId = paymentId
                action = "download"
            }
        }
    }
}
