/*
 * Gives SwipeRefresh a shared indicator that draws the stock accompanist SwipeRefreshIndicator. It
 * uses a background colour from resources and the theme's primary colour for its content.
 */
package app.refresh

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import app.resources2.R
import app.theme2.getPrimary
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

object SwipeRefreshDefaults {
    /**
     * Kept as a value so callers can pass it straight in as an indicator. The Dp argument becomes
     * the refresh trigger distance.
     */
    val indicatorContent: @Composable (SwipeRefreshState, Dp) -> Unit = { state, offset ->
        drawIndicator(state = state, offset = offset)
    }

    @Composable
    private fun drawIndicator(state: SwipeRefreshState, offset: Dp) {
        SwipeRefreshIndicator(
            state = state,
            refreshTriggerDistance = offset,
            backgroundColor = colorResource(R.color.swipe_refresh_indicator_background),
            contentColor = getPrimary().value
        )
    }

}
