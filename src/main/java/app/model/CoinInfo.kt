package app.model

import com.google.gson.annotations.SerializedName

/**
 * The "info" block beside a coin list: the coin balance it was read with.
 */
data class CoinInfo(
    @SerializedName("coin") val coinCount: Int = 0
)
