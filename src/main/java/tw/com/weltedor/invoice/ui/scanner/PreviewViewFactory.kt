package tw.com.weltedor.invoice.ui.scanner

import F.o_2
import T0.p0_2
import android.content.Context

private class PreviewViewFactory(
  private val lifecycleOwner: androidx.lifecycle.s_2,
  private val previewView: p0_2<h0.x_2>,
) : (Context) -> h0.x_2 {
  /**
   * Each call builds a new controller, binds it to lifecycleOwner and attaches it to the held
   * view.
   */
  override fun invoke(ctx: Context): h0.x_2 {
    val cameraController = h0.k_2(ctx).apply {
      a0(lifecycleOwner)
      H(o_2.d)
    }
    previewView.controllerOf().controller = cameraController
    return previewView.controllerOf()
  }
}
