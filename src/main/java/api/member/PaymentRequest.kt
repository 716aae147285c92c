/*
 * Builds payment request bodies through the companion factory, because the private constructor
 * blocks direct creation. Each factory method fills a different subset of fields, and the action
 * key separates them; createFull leaves action null. Callers set egg and the inherited BaseRequest
 * fields on the returned object.
 */
package api.member

import com.google.gson.annotations.SerializedName

/**
 * Request protocol for payment related APIs.
 */
class PaymentRequest private constructor() : BaseRequest() {

    @SerializedName("bbid")
    var bindingId: String? = null

    @SerializedName("bno")
    var bindingNo: String? = null

    @SerializedName("cno")
    var customerNo: String? = null

    @SerializedName("bid")
    var bankId: String? = null

    @SerializedName("bac")
    var bankAccount: String? = null

    @SerializedName("amt")
    var amount: Int? = null

    @SerializedName("scid")
    var schemeId: Int? = null

    @SerializedName("act")
    var action: String? = null

    @SerializedName("sf")
    var sendFlag: Int? = null

    @SerializedName("egg")
    var egg: String? = null

    companion object PaymentRequestFactory {

        /**
         * Fills the binding, customer, bank, amount and scheme fields. The amount is required,
         * schemeId may be null, and action stays null.
         */
        fun createFull(bindingId: String, bindingNo: String, customerNo: String,
                       bankId: String, bankAccount: String, amount: Int, schemeId: Int?): PaymentRequest {
            return PaymentRequest().apply {
                this.bindingId = bindingId
                this.bindingNo = bindingNo
                this.customerNo = customerNo
                this.bankId = bankId
                this.bankAccount = bankAccount
                this.amount = amount
                this.schemeId = schemeId
            }
        }

        /**
         * Marks the request as a pay action with a send flag. The customer, bank and amount fields
         * stay null.
         */
        fun createPay(bindingId: String, bindingNo: String, sendFlag: Int): PaymentRequest {
            return PaymentRequest().apply {
                action = "pay"
                this.bindingId = bindingId
                this.bindingNo = bindingNo
                this.sendFlag = sendFlag
            }
        }

        /**
         * Minimal form: for example, createRms("B1", "N1") gives action "rms", bindingId "B1",
         * bindingNo "N1" and every other field null.
         */
        fun createRms(bindingId: String, bindingNo: String): PaymentRequest {
            return PaymentRequest().apply {
                action = "rms"
                this.bindingId = bindingId
                this.bindingNo = bindingNo
            }
        }
    }
}
