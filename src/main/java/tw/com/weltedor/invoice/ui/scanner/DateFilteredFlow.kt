/*
 * Passes barcode batches downstream only while electronicScanEvent is unlocked, so batches that
 * arrive during handling of an earlier result are dropped, not queued.
 */
package tw.com.weltedor.invoice.ui.scanner

import com.google.mlkit.vision.barcode.common.Barcode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DateFilteredFlow(
    private val source: Flow<List<Barcode>>,
    private val viewModel: InvoiceScanViewModel
) : Flow<List<Barcode>> {
    override suspend fun collect(collector: FlowCollector<List<Barcode>>) {
        source.collect { barcodes ->
            if (!viewModel.electronicScanEvent.isLocked) {
                collector.emit(barcodes)
            }
        }
    }
}
