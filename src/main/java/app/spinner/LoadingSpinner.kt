/*
 * Draws a loading overlay only while a Boolean state is true. A full-width box absorbs taps and
 * centres a translucent rounded surface. Inside it, SpinnerBoxContent chooses what to show from
 * the LoadingState. The indicator comes from spinnerIcon, which is reached through the public
 * showSpinnerIcon wrapper.
 */
package app.spinner

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes

@Composable
fun loadingSpinner(isLoading: State<Boolean>, state: LoadingState = LoadingState.Spinner) {
    // Reading isLoading.value here makes this composable follow the state, so each change adds or
    // removes the whole overlay.
    if (isLoading.value) {
        // The empty click handler with a null indication consumes taps without a ripple, and
        // remember keeps one interaction source across recompositions.
        Box(
            modifier = Modifier.fillMaxWidth().background(Color.Transparent)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { },
            contentAlignment = Alignment.Center
        ) {
            Surface(
                Modifier,
                shape = RoundedCornerShape(8.dp), color = colorResource(ColorRes.spinnerSurface).copy(alpha = 0.8f)
            ) {
                BoxWithConstraints(
                    Modifier,
                    contentAlignment = Alignment.Center,
                    content = { SpinnerBoxContent(state).composeSpinnerBox(this) }
                )
            }
        }
    }
}

@Composable
private fun spinnerIcon() {
    // Draws a 48 dp ring with a 4 dp stroke on a track of the same colour at half alpha.
    CircularProgressIndicator(
        Modifier.size(48.dp),
        colorResource(ColorRes.spinnerIndicator),
        4.dp,
        colorResource(ColorRes.spinnerIndicator).copy(alpha = 0.5f)
    )
}

@Composable
fun showSpinnerIcon() {
    spinnerIcon()
}
