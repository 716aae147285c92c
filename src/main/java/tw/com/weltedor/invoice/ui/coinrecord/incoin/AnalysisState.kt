package tw.com.weltedor.invoice.ui.coinrecord.incoin

/**
 * What the IN coin record screen asks of InCoinViewModel.
 */
sealed class AnalysisState {
    data object Refresh : AnalysisState()
    data object LoadNextPage : AnalysisState()
    data object CarrierItem : AnalysisState()
    data class FilterChanged(val filter: CoinAction) : AnalysisState()
}
