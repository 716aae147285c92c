package tw.com.weltedor.invoice.ui.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * The scanner screen's capture: zxing's CaptureManager (decodes one barcode and returns it as
 * the activity result) with a pause/continue switch the screen's capture button drives.
 */
class CaptureController(activity: Activity, private val barcodeView: DecoratedBarcodeView) {

    interface CaptureListener {
        fun onCaptureStarted()
        fun onCaptureStopped()
    }

    private val manager = CaptureManager(activity, barcodeView)
    private var listener: CaptureListener? = null

    /** The field being scanned (scan_type extra); 0 is a plain scan. */
    var scanType: Int = 0
        private set

    fun setup(intent: Intent, savedInstanceState: Bundle?) = manager.initializeFromIntent(intent, savedInstanceState)

    fun setCaptureListener(listener: CaptureListener) {
        this.listener = listener
    }

    fun startWithType(type: Int) {
        scanType = type
        startDefault()
    }

    fun startDefault() {
        manager.decode()
        listener?.onCaptureStarted()
    }

    fun startScan() {
        barcodeView.resume()
        startDefault()
    }

    fun stopScan() {
        barcodeView.pause()
        listener?.onCaptureStopped()
    }

    fun resume() = manager.onResume()

    fun pause() = manager.onPause()

    fun release() = manager.onDestroy()

    fun saveState(outState: Bundle) = manager.onSaveInstanceState(outState)
}
