package app.shop.state

import app.button.ConfirmButtonType

/**
 * The coin exchange button of the shop detail screen. hidden is true when the exchange is paid in
 * IB coins (the price icon shows); dark marks an exchange made elsewhere (a hint line shows).
 */
data class ExchangeButtonState(
    val text: String,
    val visible: Boolean = true,
    val hidden: Boolean = false,
    val dark: Boolean = false,
    val buttonType: ConfirmButtonType = ConfirmButtonType.Primary,
    val loading: Boolean = false
)
