/*
 * Serializes a connect or disconnect body. The companion factories set `act` to "connect" along
 * with `name` and `cno`, or set `act` to "disconnect" and leave both of those null.
 */
package api.member

import com.google.gson.annotations.SerializedName

class ConnectRequest : BaseRequest() {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("cno")
    var cno: String? = null

    /**
     * This value stays "other" only when the class is built directly rather than through a
     * factory.
     */
    @SerializedName("act")
    var act: String = "other"

    companion object Factory {
        fun connect(userName: String, userId: String): ConnectRequest {
            val request: ConnectRequest = ConnectRequest()
            request.act = "connect"
            request.name = userName
            request.cno = userId

            return request
        }

        fun disconnect(): ConnectRequest {
            val request: ConnectRequest = ConnectRequest()
            request.act = "disconnect"

            return request
        }
    }
}
