package app.member

import com.google.gson.annotations.SerializedName

/**
 * A CSV export of one term's invoices that the member bought.
 */
data class InvoiceExport(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("product_id")
    val productId: Int = 0,
    @SerializedName("title")
    val title: String = "",
    @SerializedName("image")
    val image: String = "",
    /** Epoch seconds. */
    @SerializedName("created_at")
    val createdAt: Long = 0,
    @SerializedName("term")
    val term: String = "",
)
