/*
 * Holds referral data: a friend's mobile number, counts of valid and total referrals, the full
 * referral list under the key level, and a share message.
 */
package tw.com.weltedor.invoice.data.dto.message

import app.model.Recommend
import app.model.Share
import com.google.gson.annotations.SerializedName

/**
 * valid arrives as a String while recommendedNum is an Int, so the two counts need converting
 * before they are compared.
 */
data class RecommendMessage(
    /**
     * 下線會員電話
     */
    @SerializedName(value = "frndmob")
    val friendMobile: String,
    /**
     * 有效下線數
     */
    @SerializedName(value = "ivalid")
    val valid: String,
    /**
     * 全部下線列表
     */
    @SerializedName(value = "level")
    val level: List<Recommend>,
    /**
     * 全部推薦數
     */
    @SerializedName(value = "rchnums")
    val recommendedNum: Int,
    /**
     * 分享訊息
     */
    @SerializedName(value = "share")
    val share: Share
) : MessageDtoStability()
