package app.member

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName

/**
 * Reply of the old action-based API (ApiClient): {status, message, systs}. message is the payload
 * on success and the error text otherwise.
 */
class ApiResponse {
    @SerializedName("status")
    var statusCode: Int = 0

    @SerializedName("message")
    var payload: JsonElement? = null

    @SerializedName("errorMessage")
    var errorMessage: String? = null

    @SerializedName("systs")
    var syncTimestamp: Long = 0L
}
