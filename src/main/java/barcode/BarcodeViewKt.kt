package barcode

import androidx.annotation.ColorRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import tw.com.weltedor.invoice.util.BarcodeGenerator3

/**
 * A linear barcode of value drawn in the given format (type is a format name such as "CODE_128"),
 * tinted with colorRes; nothing is drawn when the value can't be encoded.
 */
@Composable
fun BarcodeView(value: String, type: String, @ColorRes colorRes: Int, onClick: () -> Unit = {}) {
    val bitmap = remember(value, type) {
        runCatching { BarcodeGenerator3.INSTANCE.encodeToBitmap(value, type, 600, 160) }.getOrNull()
    } ?: return
    Image(
        bitmap = bitmap.asImageBitmap(),
        contentDescription = value,
        colorFilter = ColorFilter.tint(colorResource(colorRes)),
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .clickable { onClick() }
    )
}

/**
 * A code image built beforehand (a QR code), tinted with colorRes.
 */
@Composable
fun BitmapCodeView(bitmap: ImageBitmap, @ColorRes colorRes: Int) {
    Image(
        bitmap = bitmap,
        contentDescription = null,
        colorFilter = ColorFilter.tint(colorResource(colorRes)),
        modifier = Modifier.size(160.dp)
    )
}
