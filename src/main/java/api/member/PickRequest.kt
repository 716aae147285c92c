/*
 * Body for a pick action. createPick sets action "pick" and the pid, and leaves egg and the
 * BaseRequest fields for the caller to set.
 */
package api.member

import com.google.gson.annotations.SerializedName

class PickRequest : BaseRequest() {

    @SerializedName("egg")
    var egg: String? = null

    @SerializedName("act")
    var action: String? = null

    @SerializedName("pid")
    var pid: Int? = null

    companion object PickRequestFactory {

        fun createPick(pid: Int): PickRequest {
            return PickRequest().apply {
                action = "pick"
                this.pid = pid
            }
        }
    }
}
