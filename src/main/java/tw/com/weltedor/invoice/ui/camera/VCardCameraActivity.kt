/*
 * Shows a camera preview for taking a member card picture and saving it to a file path passed in
 * through the intent built by createIntent. initScreen lays the screen out edge to edge, sets
 * margins from the system bar insets and wires the two buttons. flashButton logs an event and has
 * previewView write a picture to the path, and captureButton logs an event and finishes.
 */
package tw.com.weltedor.invoice.ui.camera

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import tw.com.weltedor.invoice.databinding.ActivityVcardCameraBinding

/**
 * Camera activity for taking a member card picture
 */
class VCardCameraActivity : VCardCameraActivityBase() {

    /**
     * Casts the base class binding, which works because screenContent inflates this binding type.
     */
    private val screenBinding: ActivityVcardCameraBinding
        get() = binding as ActivityVcardCameraBinding
    
    /**
     * Null if the intent lacks the extra, and onTakeClick then does nothing.
     */
    private var filePath: String? = null
    
    override val screenContent: (LayoutInflater, ViewGroup?, Boolean) -> ActivityVcardCameraBinding
        get() = ActivityVcardCameraBinding::inflate
    
    override fun initScreen(savedInstanceStateOrNull: Bundle?) {
        // Draw edge-to-edge behind the system bars
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Sets an ARGB color with alpha 0xA0 (160 of 255) on black; toInt is needed because the
        // hex literal is a Long.
        window.statusBarColor = 0xA0000000.toInt() // Semi-transparent overlay
        
        // Returning CONSUMED stops the insets from reaching child views.
        ViewCompat.setOnApplyWindowInsetsListener(screenBinding.rootLayout) { view, insets ->
            applyBottomInsets(view, insets)
            WindowInsetsCompat.CONSUMED
        }
        
        // Log analytics event
        this.logEvent("membercard_camera")
        
        filePath = intent.getStringExtra("file_path")
        
        screenBinding.flashButton.setOnClickListener {
            onTakeClick(it)
        }
        
        screenBinding.captureButton.setOnClickListener {
            onCancelClick(it)
        }
    }
    
    private fun applyBottomInsets(root: View, windowsInsets: WindowInsetsCompat) {
        val systemBars = windowsInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The cast requires the parent layout to give root margin layout params.
        val layoutParams = root.layoutParams as ViewGroup.MarginLayoutParams
        
        layoutParams.apply {
            // For a 24px top and 48px bottom inset, root gets margins of 24 and 48.
            topMargin = systemBars.top
            bottomMargin = systemBars.bottom
        }
        // Assigning the params back makes the view lay out again with the new margins.
        root.layoutParams = layoutParams
        
        // Apply to bottom background
        screenBinding.activityVcardCameraBottomBg.let { overlay ->
            val grayParams = overlay.layoutParams as ViewGroup.MarginLayoutParams
            // The bottom background gets the same bottom margin, set on its own params apart from
            // root's.
            grayParams.bottomMargin = systemBars.bottom
            overlay.layoutParams = grayParams
        }
    }
    
    private fun onTakeClick(view: View) {
        // Copied to a local val so the null check smart-casts, since filePath is a var.
        val path = filePath
        if (path != null) {
            this.logEvent("membercard_camera_take")
            screenBinding.previewView.takePicture(this, path)
        }
    }
    
    private fun onCancelClick(view: View) {
        this.logEvent("membercard_camera_cancel")
        finish()
    }

    companion object {
        /**
         * Puts filePath under the same key that initScreen reads.
         */
        fun createIntent(activity: Activity?, filePath: String): Intent {
            return Intent(activity, VCardCameraActivity::class.java).apply {
                putExtra("file_path", filePath)
            }
        }
    }
}
