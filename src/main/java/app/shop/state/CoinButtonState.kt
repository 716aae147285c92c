package app.shop.state

/**
 * The IN coin exchange button of the shop detail screen.
 */
data class CoinButtonState(
    val text: String,
    val enabled: Boolean = true,
    val loading: Boolean = false
)
