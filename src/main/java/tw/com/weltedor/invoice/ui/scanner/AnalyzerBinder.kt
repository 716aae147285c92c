package tw.com.weltedor.invoice.ui.scanner

import tw.com.weltedor.invoice.ui.scanner.ScannerState as ScannerInvoiceAction
import androidx.camera.mlkit.vision.MlKitAnalyzer
import androidx.camera.view.PreviewView
import androidx.core.util.Consumer

import androidx.core.content.ContextCompat

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.TextRecognizer
import com.google.mlkit.vision.text.latin.TextRecognizerOptions

/**
 * Attaches an analyzer to the preview view's controller that scans QR codes and recognizes
 * text, and passes the results to [onResult]. Every binding reuses the same two clients, which
 * [close] releases.
 */
internal class AnalyzerBinder(
  private val onResult: (ScannerInvoiceAction.ProcessScanResult) -> Unit,
) : (PreviewView) -> Unit, AutoCloseable {
  // Limiting formats to QR code means other barcode types are never reported.
  private val barcodeScanner: BarcodeScanner by lazy {
    BarcodeScanning.getClient(
      BarcodeScannerOptions.Builder()
        .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
        .build(),
    )
  }
  private val textRecognizer: TextRecognizer by lazy {
    TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
  }

  override fun close() {
    barcodeScanner.close()
    textRecognizer.close()
  }

  override fun invoke(previewView: PreviewView) {
    // If the view has no controller yet, no analyzer is attached and nothing is reported.
    previewView.controller?.run {
      setImageAnalysisAnalyzer(
        ContextCompat.getMainExecutor(previewView.context),
        MlKitAnalyzer(
          listOf(barcodeScanner, textRecognizer),
          // view-referenced coordinate system
          1,
          ContextCompat.getMainExecutor(previewView.context),
          ScanResultListener(
            barcodeScanner = barcodeScanner,
            textRecognizer = textRecognizer,
            callback = onResult,
          ),
        ),
      )
    }
  }

  /**
   * Reads each detector's output from the combined result, keyed by the same client instances
   * given to MlKitAnalyzer.
   */
  private class ScanResultListener(
    private val barcodeScanner: BarcodeScanner,
    private val textRecognizer: TextRecognizer,
    private val callback: (ScannerInvoiceAction.ProcessScanResult) -> Unit,
  ) : Consumer<MlKitAnalyzer.Result?> {
    /**
     * A null result still reaches the callback, with an empty barcode list and null text.
     */
    override fun accept(result: MlKitAnalyzer.Result?) {
      callback(
        ScannerInvoiceAction.ProcessScanResult(
          barcodes = result?.getValue(barcodeScanner) ?: emptyList(),
          texts = result?.getValue(textRecognizer),
        ),
      )
    }
  }
}
