package app.member

import com.google.gson.annotations.SerializedName

/**
 * A donation organization an invoice can be donated to (/invoice/v1/donation-organizations).
 */
data class InvoiceItem(
    @SerializedName("code")
    private val _code: String = "",
    @SerializedName("name")
    private val _name: String = "",
) {
    fun code(): String = _code

    fun name(): String = _name
}
