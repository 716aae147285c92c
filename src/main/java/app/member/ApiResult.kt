/*
 * Generic response whose message is a map from key to lists of untyped values, with the server's
 * systs field read as syncTimestamp.
 */
package app.member

import com.google.gson.annotations.SerializedName

class ApiResult {

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("message")
    lateinit var message: Map<String, List<Any>>

    @SerializedName("errorMessage")
    lateinit var errorMessage: String

    @SerializedName("systs")
    var syncTimestamp: Long = 0L
}
