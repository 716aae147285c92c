package tw.com.weltedor.invoice.util

import android.graphics.Bitmap
import android.graphics.Matrix
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream

/** Bitmap helpers of the carrier barcode and the member-card photo. */
object BitmapUtil {

    /** A Code 39 barcode of the donation code, 256 x 68 px like the member barcode. */
    fun generateBarcode(content: String?): ImageBitmap? =
        BarcodeGenerator().generate(content, "code39", 256, 68)?.asImageBitmap()

    /** Turns the photo upright by its EXIF orientation; other orientations leave it as taken. */
    fun rotateBitmap(bitmap: Bitmap, orientation: Int): Bitmap {
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** JPEG at quality 90, the form the card photo is uploaded in. */
    fun toJpegBytes(bitmap: Bitmap): ByteArray =
        ByteArrayOutputStream().use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.toByteArray()
        }
}
