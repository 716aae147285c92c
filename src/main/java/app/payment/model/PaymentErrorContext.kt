package app.payment.model

import app.billing.Bill

/**
 * The outcome of a confirmed bill payment: the bills with their status, the bank's transfer fee and
 * the time of the transfer.
 */
data class PaymentErrorContext(
    val billList: List<Bill>,
    val idCardNo: String,
    val transactionFee: Int,
    val transactionTime: String
)
