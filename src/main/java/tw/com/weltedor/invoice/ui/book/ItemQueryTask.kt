package tw.com.weltedor.invoice.ui.book

/**
 * Wraps a single prize query call for one period.
 */
internal class ItemQueryTask(
    private val viewModel: InvoiceBookViewModel2,
    private val index: Int,
) {
    /**
     * This makes the same repository call as BookQueryFetch.run.
     */
    suspend fun run() = viewModel.prizeRepo.queryPrize(index)
}
