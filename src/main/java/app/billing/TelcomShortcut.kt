/*
 * Holds a saved payment shortcut keyed by company name and id rather than bank, as a CardState
 * whose fields Gson maps from short JSON keys.
 */
package app.billing

import com.google.gson.annotations.SerializedName

data class TelcomShortcut(
    @SerializedName("scid") val shortcutId: Int,
    @SerializedName("comname") val name: String,
    @SerializedName("comid") val id: String,
    @SerializedName("img") val image: String,
    @SerializedName("billacc") val billAccount: String,
    @SerializedName("pbankid") val payBankId: String,
    @SerializedName("pbankacc") val payBankAccount: String
) : CardState
