package tw.com.weltedor.invoice.ui.home.guidetour

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/** How the banner block's top and bottom lines are drawn. */
object BannerConfig {
    enum class BorderLineColor(val color: Color) {
        LIGHT(Color(0xFFEEEEEE)),
        DARK(Color(0xFFBDBDBD)),
    }
}

/**
 * The quick-entries banner of the guide tour list: a full-width block between two 1 dp lines.
 * With [delay] the block appears after a short pause (as a banner that loads after the list).
 * The banner's remote content is not part of the decompiled sources; the block keeps its place
 * and lines so the list below lays out as in the app.
 */
@Composable
fun BannerBlock(
    delay: Boolean,
    borderLineColor: BannerConfig.BorderLineColor,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    var shown by remember { mutableStateOf(!delay) }
    if (delay) LaunchedEffect(Unit) { delay(300); shown = true }
    if (!shown) return
    Column(modifier = modifier.fillMaxWidth()) {
        Box(Modifier.fillMaxWidth().height(1.dp).background(borderLineColor.color))
        content()
        Box(Modifier.fillMaxWidth().height(1.dp).background(borderLineColor.color))
    }
}
