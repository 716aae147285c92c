/*
 * Holds a carrier card reply that Gson decodes from tUrl, sUrl and flds, with equality, hashing
 * and toString over all three.
 */
package tw.com.weltedor.invoice.data.dto.message

import com.google.gson.annotations.SerializedName
import ralvonex.WebField

/**
 * Carrier dynamic card
 */
class CarrierDynMessage : MessageDtoStability(){
    @SerializedName("tUrl")
    val tUrl: String = ""

    @SerializedName("sUrl")
    private val sUrl: String = ""

    /**
     * Null when flds is absent; equals treats two null lists as equal.
     */
    @SerializedName("flds")
    val webFields: List<WebField>? = null

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is CarrierDynMessage) return false

        if (tUrl != other.tUrl) return false
        if (sUrl != other.sUrl) return false
        if (webFields != other.webFields) return false
        return true
    }

    override fun hashCode(): Int {
        var result = tUrl.hashCode()
        val prime = 31
        result = prime * result + sUrl.hashCode()
        // A null list adds 0, so null and a list whose hash is 0 give the same result.
        result = prime * result + (webFields?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CarrierDynMessage(tUrl=$tUrl, sUrl=$sUrl, webFieldList=$webFields)"
    }
}
