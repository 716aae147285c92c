/*
 * A Gson-mapped pair of expiry date text and point amount, both defaulted.
 */
package app.coin

import com.google.gson.annotations.SerializedName

data class CoinExpire(
    @SerializedName("expiredate")   val expireDate: String = "",
    @SerializedName("expirepoint")  val expirePoint: Int = 0
)
