package app.billing

import com.google.gson.annotations.SerializedName

/**
 * data class of payment records.
 */
data class PaymentRecord(
    @SerializedName("type") val type: Int,
    @SerializedName("img") val image: String,
    @SerializedName("comid") val id: String,
    @SerializedName("comname") val name: String,
    @SerializedName("billacc") val billAccount: String,
    @SerializedName("cnop") val idCardNo: String,
    @SerializedName("pbankid") val payBankId: String,
    @SerializedName("pbankname") val payBankName: String,
    @SerializedName("pbankxx") val payBankAccount: String,
    @SerializedName("datetimetx") val transactionTime: String,
    @SerializedName("fee") val transactionFee: Int,
    @SerializedName("amount") val billAmount: Int,
    @SerializedName("datetx") val paymentDueTime: String,
    @SerializedName("mrdatetx") val getPaymentTime: String,
    @SerializedName("vehicle") val vehicle: Int,
    @SerializedName("vcode") val idCode: String,
    @SerializedName("organ") val schoolName: String,
    @SerializedName("accnxx") val studentName: String,
    @SerializedName("dpcode") val downloadId: Int,
    @SerializedName("bills") val billList: List<Bill>,
    @SerializedName("status") val status: Int
) : CardState
