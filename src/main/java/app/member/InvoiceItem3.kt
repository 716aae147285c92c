package app.member

import com.google.gson.annotations.SerializedName

/**
 * An invoice that matches a marketing campaign (marketing/v1/matching-invoices).
 */
data class InvoiceItem3(
    @SerializedName("invoice_number")
    val invoiceNo: String = "",
    @SerializedName("campaign_id")
    val campaignId: Int = 0,
)
