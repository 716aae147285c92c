package app.barcode.ui

import android.graphics.Bitmap
import androidx.annotation.ColorRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.util.BarcodeGenerator3

/**
 * Renders a barcode based on the provided barcode value and format using Jetpack Compose UI.
 *
 * @param barcodeValue The value which is encoded into the barcode.
 * @param format The format of the barcode. Defaults to "code39" if not specified.
 * @param colorRes The resource ID of the color used for the border around the barcode.
 * @param text The content description of the barcode image. Can be null.
 * @param onClick A callback that is triggered when the barcode is clicked.
 */
@Composable
fun showBarcode(
    barcodeValue: String,
    format: String = "code39",
    @ColorRes colorRes: Int,
    text: String? = null,
    onClick: () -> Unit
) {
    // Stays null until a bitmap exists, so the image area is empty until then.
    var bitmap by remember { mutableStateOf<ImageBitmap?>(null) }
    // True only when rendered by Compose Preview, which gets a placeholder instead of a real
    // barcode.
    val inspectionMode = LocalInspectionMode.current

    Box(
        modifier = Modifier
            .composed {
                // composed lets remember be called inside the modifier; indication null means taps
                // show no ripple.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = BarcodeClickAction(onClick)
                )
            }
            .border(1.dp, colorResource(colorRes), RoundedCornerShape(4.dp))
            .background(colorResource(R.color.barcode_background), RoundedCornerShape(4.dp))
            .heightIn(min = 80.dp)
            .padding(8.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        // Show a forced UI in Compose Preview Mode
        if(inspectionMode && bitmap == null){
            val context = LocalContext.current
            val displayMetrics = context.resources.displayMetrics
            // A 4.8 by 0.5 inch area in pixels: at 160 dpi, width 0.5*4.8*160 = 384 px and height
            // 0.5*160 = 80 px, truncated by toInt.
            val width = (0.5f*4.8*displayMetrics.xdpi).toInt()
            val height = (0.5f*displayMetrics.ydpi).toInt()
            // Create a bitmap
            val combinedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // Fill it with a placeholder color
            combinedBitmap.eraseColor(android.graphics.Color.LTGRAY)
            // Writing this state triggers recomposition; the bitmap == null guard above keeps the
            // placeholder from being rebuilt on every pass.
            bitmap = combinedBitmap.asImageBitmap()
        }

        // Keyed on value and format, so changing either starts a new generation; its result
        // replaces whatever bitmap, including the placeholder, was shown.
        LaunchedEffect(barcodeValue, format) {
            val barcodeImageBitmap = BarcodeGenerator3.INSTANCE.encodeDefaultBitmap(barcodeValue,format)?.asImageBitmap()
            bitmap = barcodeImageBitmap
        }

        // With no bitmap the Box still keeps its 80dp minimum height and border.
        bitmap?.let { image ->
            Image(
                bitmap = image,
                contentDescription = text,
                alignment = Alignment.Center
            )
        }
    }
}
