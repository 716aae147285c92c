/*
 * Handles text-recognition results. A non-null result is checked only if traditionalScanEvent can
 * be locked, and otherwise it is discarded. A null result resets the scan state.
 */
package tw.com.weltedor.invoice.ui.scanner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class FallbackCollector(private val viewModel: InvoiceScanViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // collectLatest cancels handling of the previous text result when a newer one arrives.
        viewModel.traditionalScanFlow
            .collectLatest { textOutput ->
                try {
                    if (textOutput != null) {
                        // The lock is not released in this class, so later results are ignored
                        // until other code unlocks it.
                        if (viewModel.traditionalScanEvent.tryLock()) {
                            viewModel.checkTextScan(
                                textOutput.invoicePrefix,
                                textOutput.invoiceSuffix,
                                textOutput.term
                            )
                        }
                    } else {
                        viewModel.resetScanState()
                    }
                } catch (e: Exception) {
                    viewModel.showMessageThenReset("combineResult collect error: ${e.message}")
                }
            }
    }
}
