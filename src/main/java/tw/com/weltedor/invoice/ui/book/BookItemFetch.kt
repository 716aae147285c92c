package tw.com.weltedor.invoice.ui.book

/**
 * Fetches the prize-item list for one term from the invoice repository.
 */
internal class BookItemFetch(
    private val viewModel: InvoiceBookViewModel2,
    private val index: Int) {

    /**
     * In PrizeMatchResolver this result becomes prizeNoList and decides whether null is returned.
     */
    suspend fun run() =
        viewModel.invoiceRepository.fetchInvoiceCount(index)
}
