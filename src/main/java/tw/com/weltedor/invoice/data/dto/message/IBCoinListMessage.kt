/*
 * Holds a coin account reply that Gson fills from the ib, pagin, glist, plist, info and expire
 * keys, keeping the defaults for any key the JSON lacks. equals and hashCode both span all six
 * fields, so messages that differ only in pageInfo or ibCoinExpire are unequal.
 */
package tw.com.weltedor.invoice.data.dto.message

import app.coin.CoinExpire
import app.coin.CoinRecord
import com.google.gson.annotations.SerializedName
import ralvonex.PageInfo
import java.util.Collections
import app.model.CoinInfo

/**
 * IB coin record list
 */
class IBCoinListMessage : MessageDtoStability(){
    /**
     * Stored apart from the record lists; nothing here checks it against their contents.
     */
    @SerializedName("ib")
    val ibCoinTotal: Int = 0

    @SerializedName("pagin")
    val pageInfo: PageInfo = PageInfo()

    @SerializedName("glist")
    val collectRecords: List<CoinRecord> = Collections.emptyList()

    @SerializedName("plist")
    val usedRecords: List<CoinRecord> = Collections.emptyList()

    /**
     * Private, yet it takes part in equality, hashing and toString.
     */
    @SerializedName("info")
    private val coinInfo: CoinInfo = CoinInfo()

    @SerializedName("expire")
    val ibCoinExpire: CoinExpire = CoinExpire()

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is IBCoinListMessage) return false

        if (ibCoinTotal != other.ibCoinTotal) return false
        if (pageInfo != other.pageInfo) return false
        // Record lists match only when they hold the same records in the same order.
        if (collectRecords != other.collectRecords) return false
        if (usedRecords != other.usedRecords) return false
        if (coinInfo != other.coinInfo) return false
        if (ibCoinExpire != other.ibCoinExpire) return false
        return true
    }

    override fun hashCode(): Int {
        var result = ibCoinTotal.hashCode()
        val prime = 31
        result = prime * result + pageInfo.hashCode()
        result = prime * result + collectRecords.hashCode()
        result = prime * result + usedRecords.hashCode()
        result = prime * result + coinInfo.hashCode()
        result = prime * result + ibCoinExpire.hashCode()
        return result
    }

    override fun toString(): String {
        return  "IBCoinListMessage(totalCoin=$ibCoinTotal, pageInfo=$pageInfo, " +
                "collectRecords=$collectRecords, usedRecords=$usedRecords, " +
                "coinInfo=$coinInfo, ibCoinExpire=$ibCoinExpire)"
    }
}
