/*
 * Holds a bill detail payload read from JSON, with each property bound to a short wire key by
 * @SerializedName, so a Kotlin property can be renamed without changing the key it reads.
 */
package tw.com.weltedor.invoice.data.dto.message

import app.billing.Bill
import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, not a data class, so it has no generated equals or copy; url is the only
 * nullable field.
 */
class BillDetailMessage(
    @SerializedName(value = "ogid")
    val organId: String,
    @SerializedName(value = "bno")
    val billNumber: String,
    @SerializedName(value = "amount")
    val amount: Int,
    @SerializedName(value = "organ")
    val organName: String,
    @SerializedName(value = "accname")
    val accountName: String,
    @SerializedName(value = "datetimetx")
    val transactionTime: String,
    @SerializedName(value = "fee")
    val fee: Int,
    @SerializedName(value = "bill")
    val billList: List<Bill>,
    @SerializedName(value = "schools")
    val schools: List<Any>,
    @SerializedName(value = "url")
    val url: String?
) : MessageDtoStability()
