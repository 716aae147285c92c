package app.billing

import com.google.gson.annotations.SerializedName

/**
 * A card-issuing bank of the full bank list (credit-card bills).
 */
data class CardSuccessState(
    @SerializedName("bankid") val bankId: String,
    @SerializedName("bankname") val bankName: String,
    @SerializedName("img") val bankImg: String,
    @SerializedName("billacc") val billAccount: String = ""
) : CardState
