/*
 * Carries a mobile payment result: transaction time, fee and bill list, read from the keys
 * datetimetx, fee and bill.
 */
package tw.com.weltedor.invoice.data.dto.message

import app.billing.Bill
import com.google.gson.annotations.SerializedName

/**
 * Uses the same three keys as BillDetailMessage but keeps nothing else.
 */
data class MobilePaymentMessage(
        // 充值時間
        @SerializedName(value = "datetimetx")
        val transactionTime: String,
        // 交易費
        @SerializedName(value = "fee")
        val transactionFee: Int,
        // 帳單資料
        @SerializedName(value = "bill")
        val billList: List<Bill>
) : MessageDtoStability()
