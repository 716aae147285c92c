/*
 * Wraps content in accompanist's SwipeRefresh with a custom pull effect. The indicator slot draws
 * nothing and only turns the pull offset into yOffset, which a spring animates into
 * animatedOffset. The content Box is shifted down by that animated offset and shrinks slightly
 * once pulled past the trigger. A row with a spinner and loading text sits underneath in the strip
 * the content uncovers, and it shows during a swipe, a refresh, or while the content is still
 * settling back.
 */
package app.refresh

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources2.R
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import kotlin.math.roundToInt

@Composable
fun SwipeRefreshWithIndicator(
    modifier: Modifier = Modifier,
    refreshing: Boolean,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit
) {
    val state = rememberSwipeRefreshState(isRefreshing = refreshing)
    // Target content offset in pixels, written by the indicator lambda each time the indicator
    // slot recomposes.
    var yOffset by remember { mutableIntStateOf(0) }
    val animatedOffset by animateIntAsState(
        targetValue = yOffset,
        animationSpec = spring(stiffness = 400f),
        label = ""
    )
    val density = LocalDensity.current
    val refreshTriggerDistance = remember { 70.dp }
    // Computed once with the density at first composition, so a later density change does not
    // update it.
    val refreshTriggerPx = remember { with(density) { refreshTriggerDistance.toPx() } }
    SwipeRefresh(
        modifier = modifier,
        state = state,
        onRefresh = onRefresh,
        refreshTriggerDistance = refreshTriggerDistance,
        // The indicator draws nothing; it only passes the pull offset on to the content
        indicator = { state, refreshTriggerDp ->
            val overTrigger = state.indicatorOffset.roundToInt() > refreshTriggerPx
            yOffset = state.indicatorOffset.roundToInt() + if (overTrigger) 100 else 0
            // Past the trigger the content rests at the trigger distance plus a tenth of the pull
            yOffset = if (overTrigger) {
                // Example: a 70dp trigger at density 2 gives refreshTriggerPx 140, and a pull
                // offset of 200 gives 140 + 20 = 160.
                refreshTriggerPx.roundToInt() + (state.indicatorOffset.roundToInt() * 0.1f).roundToInt()
            } else if (state.isRefreshing) {
                // While refreshing and not pulled past the trigger, the content holds at the
                // trigger distance so the loading row stays uncovered.
                refreshTriggerPx.roundToInt()
            } else {
                // Otherwise the content follows the pull offset one to one.
                state.indicatorOffset.roundToInt()
            }
        }
    ) {
        Box {
            // The animatedOffset check keeps the row visible while the spring brings the content
            // back up after the refresh ends.
            if (state.isRefreshing || state.isSwipeInProgress || animatedOffset > 0) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(70.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = colorResource(R.color.swipe_refresh_progress),
                        strokeWidth = 3.dp
                    )
                    Text(
                        text = stringResource(R.string.swipe_refresh_loading),
                        color = colorResource(R.color.swipe_refresh_progress),
                        fontSize = 12.sp
                    )
                }
            }
            // Uses the target yOffset rather than the animated one, so the shrink to 97% starts as
            // soon as the pull crosses the trigger.
            val scale by animateFloatAsState(
                targetValue = if (yOffset > refreshTriggerPx) 0.97f else 1.0f,
                animationSpec = spring(dampingRatio = 0.5f),
                label = ""
            )
            // Moves the content down by animatedOffset pixels, uncovering the loading row drawn
            // beneath it at the top of the outer Box.
            Box(
                modifier = Modifier
                    .scale(scale)
                    .offset { IntOffset(0, animatedOffset) }
                    .fillMaxSize()
            ) {
                content()
            }
        }
    }
}
