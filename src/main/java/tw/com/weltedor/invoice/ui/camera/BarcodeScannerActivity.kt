/*
 * Runs a barcode scanning screen. initScreen fills the labels and reads the scan type and
 * permission message from the launching intent, then builds a CaptureController over the
 * zxingBarcodeScanner view and starts it. The capture and torch listeners update the scanning and
 * torchEnabled flags and swap button icons. The click handlers read those flags to choose between
 * stopping and starting, or between torch off and on. Lifecycle callbacks pass pause, resume,
 * saved state and release on to the controller.
 */
package tw.com.weltedor.invoice.ui.camera

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import androidx.compose.ui.graphics.toArgb
import app.resources2.DrawableIds
import app.theme2.getPrimary
import tw.com.weltedor.invoice.databinding.ActivityCustomBarcodeScannerBinding
import tw.com.weltedor.invoice.util.SnackbarUtil

class BarcodeScannerActivity : BarcodeScannerActivityBase() {

    /**
     * Casts the base class binding on each access, which works because screenContent inflates this
     * binding type.
     */
    private val screenBinding: ActivityCustomBarcodeScannerBinding
        get() = binding as ActivityCustomBarcodeScannerBinding
    
    /**
     * Null until initScreen runs, and every use goes through ?., so earlier lifecycle callbacks do
     * nothing.
     */
    private var capture: CaptureController? = null
    /**
     * Mirrors the state reported by the view's TorchListener rather than the last click, so
     * onTorchButtonClick toggles relative to the real torch state.
     */
    private var torchEnabled = false
    /**
     * Written only by the capture listener callbacks; onCaptureButtonClick reads it to choose
     * stopScan or startScan.
     */
    private var scanning = false
    private var cameraPermissionMessage: String? = null
    
    override val screenContent: (LayoutInflater, ViewGroup?, Boolean) -> ActivityCustomBarcodeScannerBinding
        get() = ActivityCustomBarcodeScannerBinding::inflate
    
    override fun initScreen(savedInstanceStateOrNull: Bundle?) {
        // Draw edge-to-edge behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = android.graphics.Color.TRANSPARENT
        window.navigationBarColor = android.graphics.Color.TRANSPARENT
        
        // Sets toolbar top padding to the status bar inset (a 24px inset gives 24px padding), and
        // returning CONSUMED stops the insets from reaching other views.
        ViewCompat.setOnApplyWindowInsetsListener(screenBinding.toolbar) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, systemBars.top, 0, 0)
            WindowInsetsCompat.CONSUMED
        }
        
        screenBinding.hintText.text = intent.getStringExtra("instruction")
        screenBinding.titleText.text = intent.getStringExtra("description")
        screenBinding.torchButton.text = intent.getStringExtra("enable_button")
        
        // A missing extra yields 0, which selects startDefault below; any other value goes to
        // startWithType.
        val scanType = intent.getIntExtra("scan_type", 0)
        cameraPermissionMessage = intent.getStringExtra("camera_permission")
        
        // Setup receives the intent and saved state before the listener is attached and scanning
        // is started.
        capture = CaptureController(this, screenBinding.zxingBarcodeScanner)
        capture?.setup(intent, savedInstanceStateOrNull)
        // Keeps the scanning flag and the helpButton icon in step with the controller's start and
        // stop events.
        capture?.setCaptureListener(object : CaptureController.CaptureListener {
            override fun onCaptureStarted() {
                scanning = true
                screenBinding.helpButton.setIconResource(DrawableIds.captureActiveIcon)
            }
            
            override fun onCaptureStopped() {
                scanning = false
                screenBinding.helpButton.setIconResource(DrawableIds.captureIdleIcon)
            }
        })
        
        screenBinding.zxingBarcodeScanner.setTorchListener(object : DecoratedBarcodeView.TorchListener {
            override fun onTorchOff() {
                torchEnabled = false
                screenBinding.cancelButton.setIconResource(DrawableIds.torchOffIcon)
            }
            
            override fun onTorchOn() {
                torchEnabled = true
                screenBinding.cancelButton.setIconResource(DrawableIds.torchOnIcon)
            }
        })
        
        // cancelButton toggles the torch.
        screenBinding.cancelButton.setOnClickListener {
            onTorchButtonClick(it)
        }
        
        // helpButton starts or stops capture.
        screenBinding.helpButton.setOnClickListener {
            onCaptureButtonClick(it)
        }
        
        // torchButton finishes the activity.
        screenBinding.torchButton.setOnClickListener {
            onCloseClick(it)
        }
        
        if (scanType != 0) {
            capture?.startWithType(scanType)
        } else {
            capture?.startDefault()
        }
        
        // Resume is also called from onResume each time the activity returns to the foreground.
        capture?.resume()
        
        // Apply theme colors
        applyThemeBackground()
    }
    
    private fun applyThemeBackground() {
        val primaryBrush = getPrimary()
        // Converts the theme's primary color to an ARGB int for the View API.
        val themeColor = primaryBrush.value.toArgb()
        screenBinding.torchButton.setBackgroundColor(themeColor)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        capture?.release()
    }
    
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view handles the key first, and the default handling runs only if the view
        // returns false.
        return screenBinding.zxingBarcodeScanner.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }
    
    override fun onPause() {
        super.onPause()
        capture?.pause()
    }
    
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Handles only request code 0, and ignores an empty result array.
        if (requestCode == 0 && grantResults.isNotEmpty()) {
            // Shows the snackbar only on denial with a supplied message; the explicit null check
            // allows the !! because a var property cannot be smart-cast.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED && cameraPermissionMessage != null) {
                SnackbarUtil.showGoToSettings(screenBinding.zxingBarcodeScanner, cameraPermissionMessage!!)
            }
        }
    }
    
    override fun onResume() {
        super.onResume()
        capture?.resume()
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.saveState(outState)
    }
    
    private fun onTorchButtonClick(view: View) {
        if (torchEnabled) {
            screenBinding.zxingBarcodeScanner.setTorchOff()
        } else {
            screenBinding.zxingBarcodeScanner.setTorchOn()
        }
    }
    
    private fun onCaptureButtonClick(view: View) {
        // Does nothing if the controller has not been created.
        val captureController = capture ?: return
        if (scanning) {
            captureController.stopScan()
        } else {
            captureController.startScan()
        }
    }
    
    private fun onCloseClick(view: View) {
        finish()
    }
    
    companion object
}
