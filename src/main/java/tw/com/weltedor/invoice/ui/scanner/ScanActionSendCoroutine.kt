package tw.com.weltedor.invoice.ui.scanner

import tw.com.weltedor.invoice.ui.scanner.ScannerState as ScannerInvoiceAction
import kotlinx.coroutines.CoroutineScope

/**
 * Sends OnResume to the view model; the CoroutineScope receiver is not used.
 */
private suspend fun CoroutineScope.ScanActionSendCoroutine(viewModel: InvoiceScanViewModel) {
  viewModel.onAction(action = ScannerInvoiceAction.OnResume)
}
