/*
 * Pairs the bounding rectangle of an invoice number with the string used to display it.
 */
package scan

import android.graphics.Rect

data class TextBoundingBoxesData(
    val invoiceNumberBoundingBox: Rect,
    val displayInvoiceNumber: String,
)
