package tw.com.weltedor.invoice.ui.scanner

/**
 * What the prize-check tab sends to PrizeCheckViewModel.onUiAction.
 */
sealed class PrizeCheckUiAction {
    /** The tab opened: load the winning numbers. */
    data object Init : PrizeCheckUiAction()

    /** Load the winning numbers again. */
    data object Reload : PrizeCheckUiAction()

    /** Open the prize FAQ page. */
    data object OpenFaq : PrizeCheckUiAction()

    /** Show another page of the tab. */
    data class Navigate(val page: ScannerTab) : PrizeCheckUiAction()

    /** Log an analytics event. */
    data class Track(val eventName: String) : PrizeCheckUiAction()
}
