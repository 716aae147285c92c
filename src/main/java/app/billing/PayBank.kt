package app.billing

import com.google.gson.annotations.SerializedName

/**
 * A bank the bill is paid from (the transfer account's bank).
 */
data class PayBank(
    @SerializedName("bankid") val code: String,
    @SerializedName("bankname") val name: String
) {
    /** The bank spinners' adapters show each item's text: the bank's name. */
    override fun toString() = name
}
