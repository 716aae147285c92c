/*
 * Builds card request bodies through the companion factory, because the constructor is private.
 * Both factory methods put the carrier type under the ct key and the carrier number under the cn
 * key. createNext adds gr to the same payload under action "next".
 */
package api.member

import com.google.gson.annotations.SerializedName

/**
 * Request protocol for card related APIs.
 */
class CardRequest private constructor() : BaseRequest() {

    @SerializedName("act")
    var action: String? = null

    /**
     * Both factory methods fill this from their carrierType argument, not from a timer value.
     */
    @SerializedName("ct")
    var carrierTimer: String? = null

    @SerializedName("cn")
    var carrierName: String? = null

    @SerializedName("card_ban")
    private var cardBan: String? = null

    @SerializedName("card_no1")
    private var cardNo1: String? = null

    @SerializedName("card_no2")
    private var cardNo2: String? = null

    @SerializedName("card_type")
    private var cardType: String? = null

    @SerializedName("token")
    private var token: String? = null

    @SerializedName("gr")
    var gr: String? = null

    companion object CardRequestFactory {

        /**
         * Sets action "get" with the carrier type and number; gr stays null.
         */
        fun createGet(carrierType: String, carrierNo: String): CardRequest {
            return CardRequest().apply {
                action = "get"
                carrierTimer = carrierType
                carrierName = carrierNo
            }
        }

        /**
         * Builds the same payload as createGet plus gr, with action "next" instead of "get".
         */
        fun createNext(carrierType: String, carrierNo: String, gr: String): CardRequest {
            return CardRequest().apply {
                action = "next"
                carrierTimer = carrierType
                carrierName = carrierNo
                this.gr = gr
            }
        }
    }

}
