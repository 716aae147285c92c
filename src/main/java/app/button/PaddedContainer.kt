/*
 * Draws a 12 dp circular dot filled with the background color and ringed with a 2 dp
 * surface-colored border. The caller's modifier comes before size, background and border, so those
 * three are always applied.
 */
package app.button

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes

// Small filled circle with a border and no content
@Composable
fun Content(modifier: Modifier = Modifier) {
    // Background and border both use CircleShape, so the dot stays round, and the border is drawn
    // within the 12 dp bounds.
    Box(
        modifier = modifier
            .size(12.dp)
            .background(colorResource(ColorRes.background), CircleShape)
            .border(2.dp, colorResource(ColorRes.surface), CircleShape)
    ) {
    }
}
