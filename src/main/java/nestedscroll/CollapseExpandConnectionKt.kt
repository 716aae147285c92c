package nestedscroll

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.backbar.CollapseExpandConnection

/**
 * Remembers a [CollapseExpandConnection] that collapses a header of [offsetLimit] pixels; a new
 * height (the header measured again) gives a new connection.
 */
@Composable
fun rememberCollapseExpandConnection(
    offsetLimit: Int,
    onCollapse: () -> Unit,
    onExpand: () -> Unit,
): CollapseExpandConnection = remember(offsetLimit) {
    CollapseExpandConnection(offsetLimit.toFloat(), onCollapse, onExpand)
}
