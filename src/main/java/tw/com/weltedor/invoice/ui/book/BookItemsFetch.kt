package tw.com.weltedor.invoice.ui.book

/**
 * Fetches the invoice summary for one term from the invoice repository.
 */
class BookItemsFetch(
    private val viewModel: InvoiceBookViewModel2,
    private val index: Int) {

    /**
     * The result is typed Any?, so callers must cast it and handle null.
     */
    suspend fun run(): Any? =
        viewModel.invoiceRepository.fetchInvoiceSummary(index)
}
