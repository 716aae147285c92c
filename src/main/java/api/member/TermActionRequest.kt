/*
 * Serializes a term with an `act` that defaults to "rank" when the caller omits it.
 */
package api.member

import com.google.gson.annotations.SerializedName

class TermActionRequest(@SerializedName("term") private val term: String, @SerializedName("act") private val action: String = "rank") : BaseRequest()
