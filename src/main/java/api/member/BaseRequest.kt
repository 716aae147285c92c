/*
 * Holds the protocol fields that every request class extending it shares. Each is a nullable,
 * publicly settable property that Gson serializes under a short key.
 */
package api.member

import com.google.gson.annotations.SerializedName

/**
 * Base protocol definition for all member API requests.
 */
abstract class BaseRequest {

    @SerializedName("apver")
    var apiVersion: String? = null

    @SerializedName("ruid")
    var ruid: String? = null

    @SerializedName("sc")
    var serviceCode: String? = null

    @SerializedName("dv")
    var deviceVersion: String? = null

    @SerializedName("clientCode")
    var clientCode: String? = null

}
