/*
 * A composable that shows an item's picture in a fixed box. Only whether imageUrl is null decides
 * between a local placeholder drawable and Coil's AsyncImage. Both sit in the same rounded, tinted
 * Box.
 */
package myitems

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import tw.com.weltedor.invoice.R

/**
 * An item's picture in a my-items row: width x height with rounded corners on a placeholder
 * background; with no image the placeholder icon (placeholderSize) shows in the middle.
 */
@Composable
fun MyItemImage(modifier: Modifier = Modifier, width: Dp, height: Dp, placeholderSize: Dp, imageUrl: Any?) {
    // clip comes before background, so the placeholder colour also follows the 8 dp corners.
    Box(
        modifier = modifier
            .size(width, height)
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.image_placeholder_background)),
        contentAlignment = Alignment.Center
    ) {
        // Any non-null value goes to AsyncImage. It has no placeholder of its own, so only the
        // background shows while the image loads or after a failed load.
        if (imageUrl == null) {
            Image(
                painter = painterResource(R.drawable.img_placeholder),
                contentDescription = null,
                modifier = Modifier.size(placeholderSize)
            )
        } else {
            // Crop with fillMaxSize fills the whole box, and the parent's clip rounds the image's
            // corners.
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize()
            )
        }
    }
}
