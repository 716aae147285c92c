package app.member

import app.invoice.entity.InvoiceCarrierEntity
import com.google.gson.annotations.SerializedName

/**
 * The carrier an invoice from the member API was issued to ("carrier" of an invoice).
 */
data class InvoiceCarrier(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("barcode")
    val barcode: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("type")
    val type: String = ""
) {
    fun toCarrierItem() = InvoiceCarrierEntity(id, barcode, name, type)
}
