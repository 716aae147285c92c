package tw.com.weltedor.invoice.data.dto.message

import app.model.CoinHistory
import app.model.CoinInfo
import app.model.MemberLevel
import com.google.gson.annotations.SerializedName
import ralvonex.PageInfo

/**
 * Spent and earned histories arrive as separate lists under plist and glist. Paging uses
 * ralvonex.PageInfo, not app.billing.Pagination.
 */
data class PointListMessage(
    @SerializedName(value = "level")
    val memberLevel: MemberLevel,
    @SerializedName(value = "plist")
    val usedCoinHistoryList: List<CoinHistory>,
    @SerializedName(value = "glist")
    val earnedCoinHistoryList: List<CoinHistory>,
    @SerializedName(value = "info")
    val coinInfo: CoinInfo,
    /**
     * 分頁資料
     */
    @SerializedName(value = "pagin")
    val pageInfo: PageInfo
): MessageDtoStability()
