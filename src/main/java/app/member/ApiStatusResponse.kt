/*
 * Holds a status reply parsed by Gson: a numeric status, lists of messages per key, an error text
 * and a timestamp.
 */
package app.member

import com.google.gson.annotations.SerializedName

class ApiStatusResponse {

    @SerializedName(value = "status")
    val status: Int = 0

    @SerializedName(value = "message")
    val message: Map<String, List<String>> = mapOf()

    @SerializedName(value = "errorMessage")
    val errorMessage: String = ""

    @SerializedName(value = "systs")
    val timestamp: Long = 0L

}
