package tw.com.weltedor.invoice.ui.scanner

/**
 * Same forwarding as OnActionRefFirst, as a separate type.
 */
private class OnActionRefSecond(
  private val viewModel: InvoiceScanViewModel,
) : (ScannerInvoiceAction) -> Unit {
  override fun invoke(action: ScannerInvoiceAction) {
    viewModel.onAction(action)
  }
}
