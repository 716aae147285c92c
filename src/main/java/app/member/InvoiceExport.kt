package app.member

import com.google.gson.annotations.SerializedName

/**
 * A CSV export of one term's invoices that the member bought.
 */
data class InvoiceExport(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("term")
    val term: String = "",
    @SerializedName("title")
    val title: String = "",
    @SerializedName("created_at")
    val createdAt: String = "",
)
