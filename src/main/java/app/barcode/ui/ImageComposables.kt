package app.barcode.ui

import androidx.annotation.ColorRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import tw.com.weltedor.invoice.R

/**
 * Displays an image using the provided [ImageBitmap], allowing optional clickable actions and content description.
 *
 * @param imageBitmap The image to display, represented as an [ImageBitmap].
 * @param colorRes Resource ID for the border color.
 * @param contentDescription Optional content description for accessibility, describing the image.
 * @param onClick Callback to be invoked when the image is clicked. It is wrapped in an [ImageClickAction] to manage click behavior.
 */
@Composable
fun showImage(
    imageBitmap: ImageBitmap,
    @ColorRes colorRes: Int,
    contentDescription: String? = null,
    onClick: () -> Unit = {}
) {
    // FillHeight scales the image to the available height and keeps its aspect ratio, so the width
    // follows.
    Image(
        bitmap = imageBitmap,
        contentDescription = contentDescription,
        modifier = Modifier
            .composed {
                // composed allows remember inside the modifier; indication null removes the
                // ripple, and the default onClick makes taps do nothing.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = ImageClickAction(onClick)
                )
            }
            .border(1.dp, colorResource(colorRes), RoundedCornerShape(4.dp))
            .background(colorResource(R.color.barcode_background), RoundedCornerShape(4.dp))
            .padding(8.dp),
        alignment = Alignment.Center,
        contentScale = ContentScale.FillHeight
    )
}
