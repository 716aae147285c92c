/*
 * Draws the barcode widget's code in a centred box: a rendered bitmap fitted to the box when one
 * exists, otherwise the code as plain text, and nothing at all when both are null.
 */
package vipcard.widget

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.ContentScale
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import res.R

/** The carrier barcode of the barcode widget; before the first render only the code is shown. */
@Composable
fun BarcodeImage(modifier: GlanceModifier, barcode: String?, bitmap: Bitmap?) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The bitmap takes priority over the text, and the code still becomes the image's content
        // description for accessibility services.
        if (bitmap != null) {
            Image(
                provider = ImageProvider(bitmap),
                contentDescription = barcode,
                contentScale = ContentScale.Fit,
            )
        } else if (barcode != null) {
            Text(text = barcode, style = TextStyle(color = ColorProvider(R.color.textPrimary), fontSize = 14.sp))
        }
    }
}
