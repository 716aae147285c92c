package tw.com.weltedor.invoice.ui.book

/**
 * Loads the invoices for the currently selected period.
 */
internal class CurrentBookTask(
    private val viewModel: InvoiceBookViewModel2,
) {
    /**
     * periodIndex is read when run is called, so a selection made after construction is used.
     */
    suspend fun run() = viewModel.invoiceRepository.fetchInvoiceGroup(viewModel.currentTermIndex)
}
