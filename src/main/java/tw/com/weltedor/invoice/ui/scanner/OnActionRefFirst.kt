/*
 * Forwards every scanner action unchanged to the view model's onAction, wrapped as a reusable
 * callback object.
 */
package tw.com.weltedor.invoice.ui.scanner

import tw.com.weltedor.invoice.ui.scanner.ScannerState as ScannerInvoiceAction

private class OnActionRefFirst(
  private val viewModel: InvoiceScanViewModel,
) : (ScannerInvoiceAction) -> Unit {
  override fun invoke(action: ScannerInvoiceAction) {
    viewModel.onAction(action)
  }
}
