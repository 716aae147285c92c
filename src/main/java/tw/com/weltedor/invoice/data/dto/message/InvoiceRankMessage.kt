/*
 * Holds an invoice rank reply that Gson decodes from invo_rank, win_rank and invo, with equality
 * and hashing over all three.
 */
package tw.com.weltedor.invoice.data.dto.message

import com.google.gson.annotations.SerializedName

/**
 * Invoice rank DTO
 */
class InvoiceRankMessage : MessageDtoStability(){
    /**
     * Kept as text, so values such as "01" and "1" compare unequal.
     */
    @SerializedName("invo_rank")
    val invoRank: String = ""

    @SerializedName("win_rank")
    val winRank: String = ""

    /**
     * Private, so outside this class it only shows through equals, hashCode and toString.
     */
    @SerializedName("invo")
    private val invoCount: String = ""

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is InvoiceRankMessage) return false

        if (invoRank != other.invoRank) return false
        if (winRank != other.winRank) return false
        if (invoCount != other.invoCount) return false
        return true
    }

    override fun hashCode(): Int {
        var result = invoRank.hashCode()
        val prime = 31
        result = prime * result + winRank.hashCode()
        result = prime * result + invoCount.hashCode()
        return result
    }

    override fun toString(): String =
        "InvoiceRankMessage(invoRank=$invoRank, winRank=$winRank, invoCount=$invoCount)"
}
