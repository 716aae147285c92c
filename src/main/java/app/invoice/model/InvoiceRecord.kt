package app.invoice.model

import app.receipt.InvoiceLine
import com.google.gson.annotations.SerializedName

/**
 * One invoice's details as the old API's invoice sync returns them (InvoiceSyncResponse.records).
 */
data class InvoiceRecord(
    @SerializedName("invoice_number")
    val invoiceNo: String = "",
    @SerializedName("note")
    val note: String = "",
    @SerializedName("carrier_code")
    val carrierCode: String = "",
    @SerializedName("sequence")
    val sequence: Int = 0,
    @SerializedName("detail_name")
    val detailName: String = "",
    @SerializedName("quantity")
    val quantity: Int = 0,
    @SerializedName("unit_price")
    val unitPrice: String = "",
    /** yyyyMMdd */
    @SerializedName("date")
    val date: String = "",
    /** HH:mm:ss */
    @SerializedName("time")
    val time: String = "",
    @SerializedName("invoice_code")
    val invoiceCode: String = "",
    @SerializedName("lines")
    val lines: List<InvoiceLine> = emptyList(),
)
