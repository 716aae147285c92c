package app.member

import com.google.gson.annotations.SerializedName

/**
 * A cloud-invoice prize won by one of the member's carrier invoices (invoice/v1/cloud-prize-lotteries).
 */
data class CloudPrize(
    @SerializedName("invoice_number")
    val invoiceNumber: String = "",
    @SerializedName("prize_amount")
    val prizeAmount: Int = 0,
    @SerializedName("term")
    val term: String = "",
)
