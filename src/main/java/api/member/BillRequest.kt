/*
 * Builds bill request bodies through the companion factory, because the private constructor blocks
 * direct creation. Each factory method fills a different subset of fields, and the action key
 * separates the three kinds; createFull leaves action null. Callers set egg and the inherited
 * BaseRequest fields on the returned object.
 */
package api.member

import com.google.gson.annotations.SerializedName

class BillRequest private constructor() : BaseRequest() {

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

    @SerializedName("scid")
    var schemeId: Int? = null

    @SerializedName("sbno")
    var subNo: String? = null

    @SerializedName("act")
    var action: String? = null

    @SerializedName("sf")
    var sendFlag: Int? = null

    @SerializedName("egg")
    var egg: String? = null

    companion object BillRequestFactory {

        /**
         * Fills the binding, customer, bank and scheme fields. Action stays null, and schemeId may
         * be passed as null.
         */
        fun createFull(bindingId: String, bindingNo: String, customerNo: String,
                       bankId: String, bankAccount: String, schemeId: Int?): BillRequest {
            return BillRequest().apply {
                this.bindingId = bindingId
                this.bindingNo = bindingNo
                this.customerNo = customerNo
                this.bankId = bankId
                this.bankAccount = bankAccount
                this.schemeId = schemeId
            }
        }

        /**
         * Marks the request as a pay action. Only this method sets subNo and sendFlag, so the
         * customer and bank fields stay null.
         */
        fun createPay(bindingId: String, bindingNo: String, subNo: String, sendFlag: Int): BillRequest {
            return BillRequest().apply {
                action = "pay"
                this.bindingId = bindingId
                this.bindingNo = bindingNo
                this.subNo = subNo
                this.sendFlag = sendFlag
            }
        }

        /**
         * Minimal form: for example, createRms("B1", "N1") gives action "rms", bindingId "B1",
         * bindingNo "N1" and every other field null.
         */
        fun createRms(bindingId: String, bindingNo: String): BillRequest {
            return BillRequest().apply {
                action = "rms"
                this.bindingId = bindingId
                this.bindingNo = bindingNo
            }
        }
    }
}
