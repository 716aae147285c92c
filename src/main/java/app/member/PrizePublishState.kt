/*
 * Gson model of two publication flags, for the regular and the cloud prize lottery, each false
 * until the JSON sets it. Equality and hashing use both flags, so the four combinations are four
 * distinct states. As with Java's Boolean, true hashes to 1231 and false to 1237.
 */
package app.member

import com.google.gson.annotations.SerializedName

class PrizePublishState {

    @SerializedName("is_regular_prize_lottery_published")
    var isRegularPrizePublished: Boolean = false

    @SerializedName("is_cloud_prize_lottery_published")
    var isCloudPrizePublished: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrizePublishState) return false

        if (isRegularPrizePublished != other.isRegularPrizePublished) return false
        if (isCloudPrizePublished != other.isCloudPrizePublished) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isRegularPrizePublished.hashCode()
        result = 31 * result + isCloudPrizePublished.hashCode()
        return result
    }

    override fun toString(): String {
        return "PrizesPublishState(isRegularPrizePublished=$isRegularPrizePublished, isCloudPrizePublished=$isCloudPrizePublished)"
    }
}
