package tw.com.weltedor.invoice.ui.scanner

import O1.S_2

import scan.QrCodeBoundingBoxesData
import scan.TextBoundingBoxesData

import T0.p0_2

import android.content.Context

import p1.f_2

/**
 * Draws the detected QR codes and the recognized invoice number on the canvas.
 */
private class BarcodeOverlayDrawer(
  private val qrCodeBoundingBoxes: QrCodeBoundingBoxesData?,
  private val textBoundingBoxes: TextBoundingBoxesData?,
  private val context: Context,
  private val textMeasurer: S_2,
  private val stateState: p0_2<*>,
  private val paletteState: p0_2<*>,
) : (f_2) -> Unit {
  /**
   * QR boxes are drawn before the invoice number box, so the text overlay sits on top.
   */
  override fun invoke(drawScope: f_2): Unit = with(drawScope) {
    // A null data object or barcode list draws no QR boxes.
    qrCodeBoundingBoxes?.barcodes?.forEach { barcodeInfo ->
      barcodeInfo.boundingBox?.run {
        drawBarcodeResult(
          boundingBox = this,
          embellish = stateState.colorOf(),
          barcodeColor = paletteState.barcodeColorOf(),
          barcodeInfo = barcodeInfo,
          context = context,
          displayInvoiceNumber = qrCodeBoundingBoxes.displayInvoiceNumber,
          textMeasurer = textMeasurer,
        )
      } ?: return
    }

    // The text overlay is drawn only when textBoundingBoxes is non-null.
    textBoundingBoxes?.run {
      drawBarcodeOverlays(
        embellish = stateState.colorOf(),
        barcodeColor = paletteState.barcodeColorOf(),
        boundingBox = this.invoiceNumberBoundingBox,
        displayInvoiceNumber = this.displayInvoiceNumber,
        textMeasurer = textMeasurer,
      )
    }
  }
}
