package tw.com.weltedor.invoice.ui.scanner

import kotlinx.coroutines.flow.FlowCollector

/** ScannerFlowCollector's downstream step: hands each value on to the collector. */
internal class ScannerCollector<T>(
    private val collector: FlowCollector<T>,
    private val viewModel: InvoiceScanViewModel
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        collector.emit(value)
    }
}
