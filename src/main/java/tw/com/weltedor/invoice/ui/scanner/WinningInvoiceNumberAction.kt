package tw.com.weltedor.invoice.ui.scanner

/**
 * What the winning-numbers page sends to WinningNumberViewModel.onAction.
 */
sealed class WinningInvoiceNumberAction {
    /** Winning numbers loaded elsewhere (the tab host) arrive here. */
    data class ResultLoaded(val result: ManualPrizeLoader.PrizeLoadResult) : WinningInvoiceNumberAction()

    /** Load the winning numbers again. */
    data object Reload : WinningInvoiceNumberAction()

    /** A term was picked in the period selector. */
    data class PeriodClicked(val index: Int) : WinningInvoiceNumberAction()

    /** The page was shown. */
    data object PageView : WinningInvoiceNumberAction()
}
