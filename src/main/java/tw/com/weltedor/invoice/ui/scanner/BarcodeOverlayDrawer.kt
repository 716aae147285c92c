/*
 * For each detected QR code that has a bounding box, drawBarcodeResult draws a box labelled with
 * the shared invoice number. When text data is present, drawBarcodeOverlays then draws one more
 * box around the recognized invoice number.
 */
package tw.com.weltedor.invoice.ui.scanner

import androidx.compose.ui.text.TextMeasurer as S_2

import scan.QrCodeBoundingBoxesData
import scan.TextBoundingBoxesData

import androidx.compose.runtime.State as p0_2
import androidx.compose.ui.graphics.Color

import android.content.Context

import androidx.compose.ui.graphics.drawscope.DrawScope as f_2

/**
 * Draws the detected QR codes and the recognized invoice number on the canvas.
 */
private class BarcodeOverlayDrawer(
  private val qrCodeBoundingBoxes: QrCodeBoundingBoxesData?,
  private val textBoundingBoxes: TextBoundingBoxesData?,
  private val context: Context,
  private val textMeasurer: S_2,
  private val stateState: p0_2<Color>,
  private val paletteState: p0_2<Color>,
) : (f_2) -> Unit {
  /**
   * The stroke and fill colors are read from their State holders on every call, so each redraw
   * uses their current values.
   */
  override fun invoke(drawScope: f_2): Unit = with(drawScope) {
    // A null data object or a null barcode list draws no QR overlays.
    qrCodeBoundingBoxes?.barcodes?.forEach { barcodeInfo ->
      barcodeInfo.boundingBox?.run {
        // Barcodes without a bounding box are skipped. Every drawn box gets the same
        // displayInvoiceNumber label.
        drawBarcodeResult(
          rect = this,
          strokeColor = stateState.value,
          fillColor = paletteState.value,
          barcode = barcodeInfo,
          context = context,
          text = qrCodeBoundingBoxes.displayInvoiceNumber,
          textMeasurer = textMeasurer,
        )
      } ?: return@forEach
    }

    // This overlay is drawn after the QR boxes, so it paints over them.
    textBoundingBoxes?.run {
      drawBarcodeOverlays(
        strokeColor = stateState.value,
        fillColor = paletteState.value,
        rect = this.invoiceNumberBoundingBox,
        text = this.displayInvoiceNumber,
        textMeasurer = textMeasurer,
      )
    }
  }
}
