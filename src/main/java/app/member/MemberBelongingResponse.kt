/*
 * Models one item a member owns, as Gson decodes it from JSON, with codes, redemption details and
 * time bounds. The code type, status and item type arrive as plain strings. Accessor methods turn
 * these strings into enums on each call, and an unrecognised value gives null rather than an
 * error. The enums' value strings are the exact wire strings that the accessors compare against.
 */
package app.member

import com.google.gson.annotations.SerializedName
import app.myitems.ItemType

data class MemberBelongingResponse(
    @SerializedName("id")
    val id: Int,

    @SerializedName("product_id")
    val productId: Int,

    @SerializedName("title")
    val title: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("image")
    val image: String,

    @SerializedName("type")
    private val type: String,

    @SerializedName("codes")
    val codes: List<String>,

    @SerializedName("code_type")
    private val codeType: String,

    @SerializedName("faq_text")
    val faqText: String,

    @SerializedName("faq_link")
    val faqLink: String,

    @SerializedName("call_to_action")
    val callToAction: CallToAction,

    @SerializedName("recipient_info")
    val recipientInfo: RecipientInfo,

    @SerializedName("status")
    private val _status: String,

    @SerializedName("is_submitted")
    val isSubmitted: Boolean,

    @SerializedName("started_at")
    val startedAt: Int,

    @SerializedName("ended_at")
    val endedAt: Int,

    @SerializedName("redeemed_at")
    val redeemedAt: Int
) {
    /**
     * Comparison is exact, so "qrcode" gives QR_CODE, but "QRCode" or an empty string gives null,
     * and callers must handle that case.
     */
    fun getCodeType(): BarcodeType? {
        return BarcodeType.values().find {
            it.value == this.codeType
        }
    }

    /**
     * "not_started" maps to NOT_STARTED, and any value outside the three listed strings returns
     * null.
     */
    fun getStatus(): BelongingStatus? {
        return BelongingStatus.values().find {
            it.value == this._status
        }
    }

    fun getType(): ItemType? {
        // Resolving the item type is delegated entirely to ItemType.fromKey, which receives the
        // raw type string.
        return ItemType.fromKey(this.type)
    }

    enum class BarcodeType(val value: String) {
        CODE_39("code39"),
        CODE_128("code128"),
        QR_CODE("qrcode"),
        TEXT("text");
    }

    enum class BelongingStatus(val value: String) {
        NOT_STARTED("not_started"),
        ACTIVE("active"),
        EXPIRED("expired");
    }
}
