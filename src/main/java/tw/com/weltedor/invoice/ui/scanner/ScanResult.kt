/*
 * A scan yields either barcodes with an invoice and detail list, or recognized invoice number text
 * with its term.
 */
package tw.com.weltedor.invoice.ui.scanner

import android.graphics.Rect
import com.google.mlkit.vision.barcode.common.Barcode
import app.invoice.entity.Invoice

sealed class ScanResult {

    data class QrCodeResult(
        val scannerLogEntity: Invoice,
        val detailList: List<*>,
        val barcodes:List<Barcode>
    ) : ScanResult()

    data class TextResult(
        val invoiceNo: String,
        val term: String,
        val invoiceBoundingBox: Rect?,
    ) : ScanResult() {
        /**
         * Both values are computed at construction, so "AB12345678" gives "AB" and "12345678", and
         * fewer than two characters throws.
         */
        val invoicePrefix = invoiceNo.substring(0, 2)
        val invoiceSuffix = invoiceNo.takeLast(8)
    }
}
