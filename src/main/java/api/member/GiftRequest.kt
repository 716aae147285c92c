/*
 * Builds gift request bodies. createGift sets only action "gift", while createMod sets action
 * "mod" and the nickname. The public constructor and properties let callers set egg afterwards.
 */
package api.member

import com.google.gson.annotations.SerializedName

class GiftRequest : BaseRequest() {

    @SerializedName("egg")
    var egg: String? = null

    @SerializedName("act")
    var action: String? = null

    @SerializedName("nick")
    var nickname: String? = null

    companion object GiftRequestFactory {

        fun createGift(): GiftRequest {
            return GiftRequest().apply {
                action = "gift"
            }
        }

        /**
         * The nickname is non-null here, though the property itself is nullable.
         */
        fun createMod(nickname: String): GiftRequest {
            return GiftRequest().apply {
                action = "mod"
                this.nickname = nickname
            }
        }
    }
}
