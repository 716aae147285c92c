package tw.com.weltedor.invoice.ui.book

/** Runs the view model's prize item load for one term. */
internal class LoadPrizeItemTask(
    private val viewModel: InvoiceBookViewModel2,
    private val index: Int,
) {
    /**
     * The index is the term value from PrizeMatchLoader; a null result stops that loader's run.
     */
    suspend fun run() = viewModel.fetchCloudPrizes(index)
}
