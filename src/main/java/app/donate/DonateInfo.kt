package app.donate

import com.google.gson.annotations.SerializedName

/**
 * A donation organization chosen by the member: its donation code and name.
 */
data class DonateInfo(
    @SerializedName("donate_no")
    val donateNo: String,
    @SerializedName("donate_name")
    val donateName: String,
) {
    /** "code name", as the carrier barcode caption shows it. */
    fun displayText(): String = "$donateNo $donateName"
}
