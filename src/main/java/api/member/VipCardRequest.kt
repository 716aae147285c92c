/*
 * Flattens a `VipCard` into short Gson keys alongside an `act` string, reading each card property
 * once at construction. `apiv` is always 11.2.
 */
package api.member

import app.model.VipCard
import com.google.gson.annotations.SerializedName

/**
 * When `vipCard` is passed as null, the safe calls leave every card field null. When it is
 * omitted, a fresh `VipCard()` supplies the values.
 */
class VipCardRequest(@SerializedName("act") private var act: String, vipCard: VipCard? = VipCard()) : BaseRequest() {
    @SerializedName("ctp")
    private var cardType: String? = vipCard?.cardType

    @SerializedName("cnm")
    private var cardName: String? = vipCard?.cardName

    @SerializedName("cno")
    private var cardNumber: String? = vipCard?.cardNo

    @SerializedName("unm")
    private var userName: String? = vipCard?.customerName

    @SerializedName("uphn")
    private var userPhone: String? = vipCard?.customerPhone

    @SerializedName("udesc")
    private var userDescription: String? = vipCard?.customerDescription

    @SerializedName("btp")
    private var bankType: String? = vipCard?.barcodeType

    /**
     * `ci` carries the card's `id` property.
     */
    @SerializedName("ci")
    private var cardIssuer: String? = vipCard?.id

    @SerializedName("apiv")
    private val apiVersion4: Float = 11.2f
}
