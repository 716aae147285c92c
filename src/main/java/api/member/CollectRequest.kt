/*
 * Body for a collect action. createCollect sets action to "collect" and the pid, and leaves egg
 * and the BaseRequest fields for the caller.
 */
package api.member

import com.google.gson.annotations.SerializedName

class CollectRequest : BaseRequest() {

    @SerializedName("egg")
    var egg: String? = null

    @SerializedName("act")
    var action: String? = null

    @SerializedName("pid")
    var pid: Int? = null

    companion object CollectRequestFactory {

        fun createCollect(pid: Int): CollectRequest {
            return CollectRequest().apply {
                action = "collect"
                this.pid = pid
            }
        }
    }
}
