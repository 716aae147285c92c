/*
 * Routes each QR result from electronicScanFlow. A null result resets the scan state, and a
 * non-null one is handled only when electronicScanEvent's tryLock succeeds. The invoice date
 * decides the route: the last day of an even month opens the term selection dialog, and any other
 * date is processed directly. Errors other than cancellation are shown as a message, and then the
 * scan is reset.
 */
package tw.com.weltedor.invoice.ui.scanner

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import tw.com.weltedor.invoice.util.DateUtils

internal class ScanCollector(private val viewModel: InvoiceScanViewModel) {

    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.electronicScanFlow
            .collectLatest { qrCodeResult ->
                try {
                    if (qrCodeResult != null) {
                        if (viewModel.electronicScanEvent.tryLock()) {
                            // BarcodeMappedFlow emits only results whose date string has seven
                            // characters, and the substrings below rely on that length.
                            val dateStr =
                                qrCodeResult.scannerLogEntity.invoDate.toString()

                            // The first three digits are a ROC year; convert to the Gregorian year
                            val yearPart = dateStr.substring(0, 3).toInt() + 1911
                            val monthPart = dateStr.substring(3, 5).toInt()
                            val dayPart = dateStr.substring(5, 7).toInt()

                            // For 1130430 the year is 113 + 1911 = 2024, the month is 4 and the
                            // day is 30. If getMaxDayOfMonth returns 30, the dialog is shown
                            // because month 4 is even.
                            val isEndOfPeriod =
                                DateUtils.getMaxDayOfMonth(yearPart, monthPart, dayPart) == dayPart
                            val isEvenMonth = monthPart % 2 == 0

                            when {
                                !isEndOfPeriod || !isEvenMonth -> viewModel.suspendProcessQrCodeResult(
                                    qrCodeResult,
                                )

                                else -> viewModel.showTermSelectDialog(qrCodeResult)

                            }
                        }
                    } else {
                        viewModel.resetScanState()
                    }
                } catch (e: CancellationException) {
                    // This is rethrown so that collectLatest can cancel the block when a newer
                    // result arrives, instead of reporting the cancellation as an error.
                    throw e
                } catch (e: Exception) {
                    viewModel.showMessageThenReset("combineResult collect error: ${e.message}")
                }
            }
    }
}
