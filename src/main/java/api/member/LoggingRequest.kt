/*
 * Wraps a list of record maps sent under `record_v2` together with a Unix timestamp in whole
 * seconds, taken at construction. For example, 1700000000123 ms becomes 1700000000.
 */
package api.member

import com.google.gson.annotations.SerializedName

data class LoggingRequest(
    @SerializedName("record_v2") val records:
    MutableList<Map<String, Any>> ,
    @SerializedName("deviceid_timestamp") val timeStamp: Int = (System.currentTimeMillis() / 1000).toInt()
) {
    override fun toString(): String {
        return "LoggingRequest(records=$records, timeStamp=$timeStamp)"
    }
}
