package app.billing

import com.google.gson.annotations.SerializedName

/**
 * A bank the bill is paid from (the transfer account's bank).
 */
data class PayBank(
    @SerializedName("bankid") val code: String,
    @SerializedName("bankname") val name: String
)
