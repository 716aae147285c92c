/*
 * Passes recognized text downstream only while traditionalScanEvent is unlocked, so frames that
 * arrive while an earlier result is being checked are dropped, not buffered.
 */
package tw.com.weltedor.invoice.ui.scanner

import com.google.mlkit.vision.text.Text
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TextFilteredFlow(
    private val source: Flow<Text?>,
    private val viewModel: InvoiceScanViewModel
) : Flow<Text?> {
    override suspend fun collect(collector: FlowCollector<Text?>) {
        source.collect { textOutput ->
            if (!viewModel.traditionalScanEvent.isLocked) {
                collector.emit(textOutput)
            }
        }
    }
}
