package tw.com.weltedor.invoice.ui.scanner

/**
 * Forwards every action unchanged to viewModel.onAction.
 */
private class OnActionRefFirst(
  private val viewModel: InvoiceScanViewModel,
) : (ScannerInvoiceAction) -> Unit {
  override fun invoke(action: ScannerInvoiceAction) {
    viewModel.onAction(action)
  }
}
