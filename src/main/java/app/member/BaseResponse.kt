/*
 * Base for typed responses. Each subclass fixes T, the message payload bound to
 * MessageDtoStability, while status, errorMessage and the systs timestamp are shared.
 */
package app.member

import com.google.gson.annotations.SerializedName
import tw.com.weltedor.invoice.data.dto.message.MessageDtoStability

abstract class BaseResponse<T : MessageDtoStability> {

    @SerializedName(value = "status")
    var status: Int = 0

    @SerializedName(value = "message")
    lateinit var message: T

    @SerializedName(value = "systs")
    var syncTimestamp: Long = 0L

    @SerializedName(value = "errorMessage")
    var errorMessage: String = ""
}
