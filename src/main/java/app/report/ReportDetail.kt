/*
 * Nullable amount and count pair, held per key in Summary's store map.
 */
package app.report

import com.google.gson.annotations.SerializedName

data class ReportDetail(
        @SerializedName("amount")
        val amount: String? = null,
        @SerializedName("count")
        val count: String? = null,
)
