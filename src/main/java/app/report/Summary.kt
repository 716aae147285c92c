/*
 * Gson base model with amount and count as text, defaulting to "0", plus ReportDetail map.
 */
package app.report

import com.google.gson.annotations.SerializedName

open class Summary {

    @SerializedName("amount")
    val amount: String = "0"

    @SerializedName("count")
    val count: String = "0"

    @SerializedName("store")
    open val store: Map<String, ReportDetail> = HashMap()
}
