/*
 * Holds the VIP card list response, with counts and markers kept as Strings and cards held in a
 * map keyed by string; toVipCardList turns that map into entities.
 */
package tw.com.weltedor.invoice.data.dto.message

import app.invoice.entity.VipCardEntity
import app.model.CardOverview
import app.model.VipCard
import com.google.gson.annotations.SerializedName

data class VipCardListMessage(
    /**
     * 載具總數量
     */
    @SerializedName(value = "rtotal")
    val rtotal: String,
    /**
     * 表示此次api有提供新的會員碼
     */
    @SerializedName(value = "newci")
    val newci: String,
    @SerializedName(value = "last")
    val last: String,
    @SerializedName(value = "typelast")
    val typelast: String,
    @SerializedName(value = "list")
    val vipCardMap: Map<String, VipCard>,
    @SerializedName(value = "coopvip")
    val coopVipMap: Map<String, Any>?,
    /**
     * 會員週簽到集點總覽
     */
    @SerializedName(value = "overview")
    val cardOverview: CardOverview,
    @SerializedName(value = "record")
    val cardRecords: List<Any>
) : MessageDtoStability() {
    /**
     * Builds one VipCardEntity per map entry, copying the map key onto the card's key property
     * before wrapping it, so the key travels into the entity; an empty map gives an empty list.
     */
    fun toVipCardList(): List<VipCardEntity> {
        // apply changes the VipCard held in vipCardMap itself, not a copy, so after this call each
        // map value already carries its key.
        return vipCardMap.entries.map { entry ->
            VipCardEntity(entry.value.apply { this.key = entry.key })
        }
    }
}
