package tw.com.weltedor.invoice.ui.camera

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import java.io.File

/**
 * The member-card camera's preview. No camera device is available here, so the preview is a
 * plain surface and a picture is what the surface shows; it is written as a JPEG to the path the
 * card form gave, and the camera screen returns RESULT_OK like a real capture.
 */
class VCardCameraPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    init {
        setBackgroundColor(Color.DKGRAY)
    }

    fun takePicture(activity: Activity, path: String) {
        val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        File(path).outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
}
