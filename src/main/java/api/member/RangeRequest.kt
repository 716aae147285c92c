/*
 * Date-range body whose private constructor forces callers through the factories, which send `rng`
 * as the string "30", "7" or "360". Only `sevenDays` sends `date` as null.
 */
package api.member

import com.google.gson.annotations.SerializedName

class RangeRequest private constructor(@SerializedName("rng") private val range: String, @SerializedName("date") private val date: String?) : BaseRequest() {
    companion object Factory {
        fun thirtyDays(date: String): RangeRequest {
            return RangeRequest("30", date)
        }

        fun sevenDays(): RangeRequest {
            return RangeRequest("7", null)
        }

        fun threeSixtyDays(date: String): RangeRequest {
            return RangeRequest("360", date)
        }
    }
}
