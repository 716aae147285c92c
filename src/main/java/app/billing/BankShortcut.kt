/*
 * Holds one saved bank payment shortcut as a CardState, with each field filled by Gson from the
 * short JSON key named in its annotation.
 */
package app.billing

import com.google.gson.annotations.SerializedName

/**
 * Gson can leave these non-null fields null when the JSON lacks a key.
 */
data class BankShortcut(
    @SerializedName("scid") val shortcutId: Int,
    @SerializedName("bankname") val name: String,
    @SerializedName("bankid") val id: String,
    @SerializedName("img") val bankImg: String,
    @SerializedName("billdesc") val desc: String,
    @SerializedName("billacc") val billAccount: String,
    @SerializedName("pbankid") val payBankId: String,
    @SerializedName("pbankacc") val payBankAccount: String
) : CardState
