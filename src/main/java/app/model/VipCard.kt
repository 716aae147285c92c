package app.model

import com.google.gson.annotations.SerializedName

/**
 * A member (VIP/loyalty) card as the old API lists it ("list" of the vipcard reply) and as
 * VipCard_table stores it.
 */
data class VipCard(
    @SerializedName("ci")
    var id: String? = null,
    @SerializedName("ctp")
    var cardType: String? = null,
    @SerializedName("cnm")
    var cardName: String? = null,
    @SerializedName("cno")
    var cardNo: String? = null,
    @SerializedName("unm")
    var customerName: String? = null,
    @SerializedName("uphn")
    var customerPhone: String? = null,
    @SerializedName("udesc")
    var customerDescription: String? = null,
    @SerializedName("hexcode")
    var hexcode: String? = null,
    @SerializedName("cimg")
    var imageUrl: String? = null,
    @SerializedName("btp")
    var barcodeType: String? = null,
    @SerializedName("catename")
    var categoryName: String? = null,
    @SerializedName("listnum")
    var listNum: Int = 0,
    @SerializedName("dpage")
    var dpage: Int = 0,
) {
    /** The category the card was added under: the card type (ctp) the form sends; "0" is a card of the member's own. */
    var categoryNo: String?
        get() = cardType
        set(value) { cardType = value }

    /** The key the card is listed under in the reply's "list" map. */
    @Transient
    var key: String? = null
}
