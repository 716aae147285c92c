/*
 * Wraps a flow so every collection routes its values through a ScannerCollector built from the
 * downstream collector and the view model.
 */
package tw.com.weltedor.invoice.ui.scanner

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ScannerFlowCollector<Expense>(
    private val flow: Flow<Expense>,
    private val scannerViewModel: InvoiceScanViewModel
):Flow<Expense> {
    override suspend fun collect(collector: FlowCollector<Expense>) {
         flow.collect(ScannerCollector(collector, scannerViewModel))
    }
}
