package tw.com.weltedor.invoice.ui.scanner

import G7.L_2

/**
 * Sends OnResume to the view model; the L_2 receiver is not used.
 */
private suspend fun L_2.ScanActionSendCoroutine(viewModel: InvoiceScanViewModel) {
  viewModel.onAction(action = ScannerInvoiceAction.OnResume)
}
