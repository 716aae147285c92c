/*
 * Stacks a full-width title band above content supplied by the caller, with the title's colors and
 * text style taken from shared resources.
 */
package invoice.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.theme2.sectionTitleTextStyle

/**
 * 带标题的会话包装（标题左对齐）
 */
@Composable
fun TitledSection(
        title: String,
        content: @Composable () -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The bottom padding is half the other sides, which keeps the title nearer its own content
        // than whatever sits above it.
        Box(
                modifier = Modifier.fillMaxWidth()
                        .background(colorResource(ColorRes.section_title_background))
                        .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = 8.dp
                )
        ) {
            // The Text has no fillMaxWidth, so it stays start-aligned at the Box's default
            // top-start position.
            Text(
                    text = title,

                    color = colorResource(ColorRes.section_title_text),
                    style = sectionTitleTextStyle
            )
        }
        // The content is drawn directly below the title with no padding or background of its own,
        // so it must supply its own.
        content()
    }
}
