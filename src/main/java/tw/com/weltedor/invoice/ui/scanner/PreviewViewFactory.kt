/*
 * Creates a controller bound to the given lifecycle that uses the back camera. It attaches the
 * controller to the PreviewView held in state and returns that view.
 */
package tw.com.weltedor.invoice.ui.scanner

import android.content.Context
import androidx.camera.core.CameraSelector
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.runtime.State
import androidx.lifecycle.LifecycleOwner

private class PreviewViewFactory(
  private val lifecycleOwner: LifecycleOwner,
  private val previewView: State<PreviewView>,
) : (Context) -> PreviewView {
  override fun invoke(ctx: Context): PreviewView {
    val cameraController = LifecycleCameraController(ctx).apply {
      bindToLifecycle(lifecycleOwner)
      cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    }
    // The view is taken from state, not built from ctx, so each call rebinds the same instance.
    previewView.value.controller = cameraController
    return previewView.value
  }
}
