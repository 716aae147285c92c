/*
 * Gson body for one invoice. The term, date, number and price are required, and the price is
 * passed as a string. The random code and memo may be null.
 */
package api.member

import com.google.gson.annotations.SerializedName

data class CreateInvoiceRequest(

    @SerializedName("term")
    private val term: String,

    @SerializedName("invoice_date")
    private val invoiceDate: String,

    @SerializedName("invoice_number")
    private val invoiceNumber: String,

    @SerializedName("price")
    private val price: String,

    @SerializedName("random_code")
    private val randomCode: String?,

    @SerializedName("memo")
    private val memo: String?

)
