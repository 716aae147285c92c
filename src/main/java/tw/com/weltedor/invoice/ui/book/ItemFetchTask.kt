package tw.com.weltedor.invoice.ui.book

/** Fetches invoice details for one term from the invoice repository. */
internal class ItemFetchTask(
    private val viewModel: InvoiceBookViewModel2,
    private val index: Int,
) {
    /**
     * The index goes to the repository unchanged; exceptions reach whoever awaits run.
     */
    suspend fun run() = viewModel.invoiceRepository.fetchInvoiceDetails(index)
}
