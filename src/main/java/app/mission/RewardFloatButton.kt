/*
 * Size, shape and click handling are fixed here; only placement comes from the caller.
 */
package app.mission

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage

/**
 * The mission tab's floating reward button: the remote-configured icon, tappable.
 */
@Composable
fun RewardFloatButton(modifier: Modifier, iconUrl: String, onClick: () -> Unit) {
    // The caller's modifier is applied first, then the size and clip; clipping before clickable
    // keeps the press indication inside the circle.
    AsyncImage(
        model = iconUrl,
        contentDescription = null,
        modifier = modifier
            .size(56.dp)
            .clip(CircleShape)
            .clickable { onClick() }
    )
}
