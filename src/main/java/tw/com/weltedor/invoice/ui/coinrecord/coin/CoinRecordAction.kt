package tw.com.weltedor.invoice.ui.coinrecord.coin

/**
 * What the coin record screen asks of CoinRecordViewModel.
 */
sealed class CoinRecordAction {
    data object Refresh : CoinRecordAction()
    data object LoadMore : CoinRecordAction()
    data object OpenWebPage : CoinRecordAction()
    data class Filter(val kind: CoinKind) : CoinRecordAction()
}
