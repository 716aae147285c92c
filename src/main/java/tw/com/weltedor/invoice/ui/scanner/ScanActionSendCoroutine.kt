package tw.com.weltedor.invoice.ui.scanner

import tw.com.weltedor.invoice.ui.scanner.ScannerState as ScannerInvoiceAction
import kotlinx.coroutines.CoroutineScope as L_2

/**
 * Sends OnResume to the view model; the L_2 receiver is not used.
 */
private suspend fun L_2.ScanActionSendCoroutine(viewModel: InvoiceScanViewModel) {
  viewModel.onAction(action = ScannerInvoiceAction.OnResume)
}
