/*
 * Draws a fixed 8 dp circle filled with the reward badge colour, placed by whatever the caller's
 * modifier sets.
 */
package badge

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import tw.com.weltedor.invoice.R

/**
 * The small "new" marker put on an icon's corner.
 */
@Composable
fun RedDot(modifier: Modifier = Modifier) {
    // The caller's modifier is applied before size and background, so offsets or alignment it
    // carries act on the dot.
    androidx.compose.foundation.layout.Box(
        modifier = modifier
            .size(8.dp)
            .background(colorResource(R.color.reward_badge), CircleShape)
    )
}
