/*
 * Holds ML Kit barcode results, which may be null, together with an invoice number string for
 * display.
 */
package scan

import com.google.mlkit.vision.barcode.common.Barcode as ApiBarcode

data class QrCodeBoundingBoxesData(
    val barcodes: List<ApiBarcode>?,
    val displayInvoiceNumber: String,
)
