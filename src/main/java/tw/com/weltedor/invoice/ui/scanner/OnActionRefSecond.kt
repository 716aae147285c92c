/*
 * Passes each scanner action straight through to the view model's onAction, with no filtering or
 * changes.
 */
package tw.com.weltedor.invoice.ui.scanner

import tw.com.weltedor.invoice.ui.scanner.ScannerState as ScannerInvoiceAction

private class OnActionRefSecond(
  private val viewModel: InvoiceScanViewModel,
) : (ScannerInvoiceAction) -> Unit {
  override fun invoke(action: ScannerInvoiceAction) {
    viewModel.onAction(action)
  }
}
