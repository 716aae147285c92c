/*
 * Carries one bill that Gson maps from JSON, keeping the payment deadline and record time as raw
 * strings and the amounts, including current, maximum and minimum, as Int.
 */
package app.billing

import com.google.gson.annotations.SerializedName

/**
 * Unlike the shortcut types this is no CardState; PaymentRecord holds these in its bill list.
 */
data class Bill(
    @SerializedName("srlnum") val billNo: Int,
    @SerializedName("amount") val amount: Int,
    @SerializedName("datetx") val paymentDeadline: String,
    @SerializedName("mrdatetx") val recordTime: String,
    @SerializedName("shipno") val shipno: String,
    @SerializedName("bltype") val bltype: String,
    @SerializedName("amountnow") val amountNow: Int,
    @SerializedName("amountmax") val amountMax: Int,
    @SerializedName("amountmin") val amountMin: Int,
    @SerializedName("msg") val message: String,
    @SerializedName("status") val status: Int
)
