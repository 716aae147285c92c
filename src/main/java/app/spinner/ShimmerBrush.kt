/*
 * Builds the loading-placeholder fill as a diagonal light band that keeps sliding. Since the
 * animated offset is read inside this function, the caller recomposes on every frame.
 */
package app.spinner

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * The moving light-grey gradient that loading placeholders are filled with.
 */
@Composable
fun shimmerBrush(): Brush {
    val transition = rememberInfiniteTransition(label = "shimmer")
    // The offset climbs linearly from 0 to 1000 over 1200 ms, then jumps back to 0 (Restart), so
    // the band always moves in one direction.
    val offset by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1200, easing = LinearEasing), RepeatMode.Restart),
        label = "shimmerOffset"
    )
    // The gradient spans 300 px along the diagonal ending at (offset, offset); at offset 500 it
    // runs from (200,200) to (500,500). Beyond both ends the edge grey E6E6E6 is clamped, so only
    // the band looks lighter.
    return Brush.linearGradient(
        colors = listOf(Color(0xFFE6E6E6), Color(0xFFF5F5F5), Color(0xFFE6E6E6)),
        start = Offset(offset - 300f, offset - 300f),
        end = Offset(offset, offset)
    )
}
