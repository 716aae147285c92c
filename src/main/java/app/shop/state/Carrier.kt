package app.shop.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import tw.com.weltedor.invoice.ui.reward.shop.detail.Section

/**
 * The shop detail screen's live state: the detail sections, the coin (IN coin) button shown as
 * the banner and the exchange button shown as the notice. The view model writes the same holders.
 */
class Carrier(
    val sections: SnapshotStateList<Section>,
    val banner: MutableState<CoinButtonState?>,
    val notice: MutableState<ExchangeButtonState?>
)
