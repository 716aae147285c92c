package tw.com.weltedor.invoice.ui.book

/**
 * Fetches the prize-number list for one term.
 */
internal class BookQueryFetch(
    private val viewModel: InvoiceBookViewModel2,
    private val index: Int) {

    /**
     * In PrizeMatchResolver this result becomes carrierInvoiceList for its term.
     */
    suspend fun run() =
        viewModel.prizeRepo.queryPrize(index)
}
