package app.payment.model

import app.billing.Bill

/**
 * A bill payment sent and waiting for confirmation: what was paid (bank or telecom id, the bill
 * or phone number), from which account, and the bank's transfer fee per bill.
 */
data class PaymentResult(
    val billList: List<Bill>,
    val id: String,
    val payNo: String,
    val idCardNo: String,
    val transferBank: String,
    val transferAccount: String,
    val amount: Int,
    val transactionFee: Int
)
