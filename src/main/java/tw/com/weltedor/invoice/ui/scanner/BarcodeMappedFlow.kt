/*
 * Turns each batch of detected barcodes into one QR result or null, and emits exactly one value
 * per batch. The first cleaned payload longer than 53 characters is normalized, validated and
 * parsed through the view model. When the batch holds a second code, prize terms are parsed from
 * the first two barcodes, stored on the view model and attached to the result. Any failed check
 * emits null so that collectors can reset.
 */
package tw.com.weltedor.invoice.ui.scanner

import com.google.mlkit.vision.barcode.common.Barcode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tw.com.weltedor.invoice.util.InvoiceParser

internal class BarcodeMappedFlow(
    private val source: Flow<List<Barcode>>,
    private val viewModel: InvoiceScanViewModel
) : Flow<ScanResult.QrCodeResult?> {

    override suspend fun collect(collector: FlowCollector<ScanResult.QrCodeResult?>) {
        source.collect { barcodes ->
            viewModel.prizeTerms = emptyList()
            val rawValues = barcodes
                .mapNotNull { it.rawValue ?: it.rawBytes?.decodeToString() }

            val mainRaw = rawValues
                .map { it.trim().replace("\uFEFF", "") }
                .firstOrNull { it.length > 53 }
            val emitValue = mainRaw?.let { raw ->
                viewModel.normalizeScanText(raw)
            }?.let { data ->
                if (!viewModel.isValidInvoiceNumber(data)) return@let null
                val singleInvoice = viewModel.invoiceUtil.parseQrCode(data)
                // ScanCollector slices a seven-character date such as 1130415 into year, month and
                // day, so any other length is dropped here.
                if (singleInvoice.invoDate.toString().length != 7) {
                    return@let null
                }

                // rawValues comes from mapNotNull over barcodes, so two raw values mean that
                // barcodes[1] exists.
                if (rawValues.size > 1) {
                    viewModel.prizeTerms = InvoiceParser.parseInvoices(
                        singleInvoice.invoNo,
                        barcodes[0],
                        barcodes[1]
                    )
                }
                ScanResult.QrCodeResult(
                    scannerLogEntity = singleInvoice,
                    detailList = viewModel.prizeTerms,
                    barcodes = barcodes
                )
            }
            collector.emit(emitValue)
        }
    }
}
