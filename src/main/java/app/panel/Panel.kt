package app.panel

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A slot shown over a page while visible; the host sets its size and place by the modifier. */
class PanelState(val visible: Boolean, val content: @Composable () -> Unit)

@Composable
fun Panel(state: PanelState, modifier: Modifier) {
    if (state.visible) {
        Box(modifier = modifier) { state.content() }
    }
}
