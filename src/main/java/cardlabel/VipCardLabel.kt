/*
 * Shows the carrier barcode centred in the caller's box. It draws the rendered bitmap when there
 * is one, with the code as its content description; otherwise the code as 12 sp primary-colour
 * text; and nothing when both are null.
 */
package cardlabel

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import res.R

/** The carrier barcode under the card list: its image once rendered, else the code as text. */
@Composable
fun VipCardLabel(modifier: GlanceModifier, barcode: String?, barcodeBitmap: Bitmap?) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The bitmap is used even when barcode is null, and the image then has no content
        // description.
        if (barcodeBitmap != null) {
            Image(provider = ImageProvider(barcodeBitmap), contentDescription = barcode)
        } else if (barcode != null) {
            Text(text = barcode, style = TextStyle(color = ColorProvider(R.color.textPrimary), fontSize = 12.sp))
        }
    }
}
