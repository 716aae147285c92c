/*
 * Adds one required token, sent under tk, to the shared fields.
 */
package api.member

import com.google.gson.annotations.SerializedName

class TokenRequest(

    @SerializedName("tk")
    private val token: String

) : BaseRequest()
