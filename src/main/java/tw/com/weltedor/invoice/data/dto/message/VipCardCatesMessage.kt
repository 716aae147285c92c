/*
 * Holds VIP card categories as two maps keyed by string, the full list and the hot list, plus
 * typeLast kept as a String.
 */
package tw.com.weltedor.invoice.data.dto.message

import app.model.VipCardCates
import com.google.gson.annotations.SerializedName

data class VipCardCatesMessage(
    @SerializedName(value = "typelast")
    val typeLast: String,
    @SerializedName(value = "list")
    val vipCardCatesMap: Map<String, VipCardCates>,
    @SerializedName(value = "hotlist")
    val hotCardCatesMap: Map<String, VipCardCates>
) : MessageDtoStability()
