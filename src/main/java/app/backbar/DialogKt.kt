/*
 * Draws a top bar in one of two layouts, picked by dialog from layoutSize and given the same
 * arguments in the same order. The regular layout wraps a Material3 TopAppBar with the title and
 * with content as its actions. The large layout stacks an actions row above a separate title row.
 * In both layouts the background takes the bar color resource only when highlighted is true and is
 * transparent otherwise. Both add a 1 dp divider at the bottom only when showProgress is true.
 */
package app.backbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.resources2.ColorRes

import app.theme2.IconResources

/**
 * Builds a tall two-row bar by hand and does not use TopAppBar, so the bar's height comes only
 * from the fixed row heights set here.
 */
@Composable
private fun drawLargeDialog(
    modifier: Modifier,
    title: String,
    showProgress: Boolean,
    content: @Composable RowScope.() -> Unit,
    highlighted: Boolean
) {
    // Without highlighting the bar background stays transparent
    val backgroundColor = if (highlighted) {
        colorResource(ColorRes.barBackground)
    } else {
        colorResource(android.R.color.transparent)
    }
    // The height is 64 dp for the actions row plus 50 dp for the title row, which is 114 dp, or
    // 115 dp when the divider is drawn.
    Column(modifier = modifier.fillMaxWidth().background(backgroundColor)) {
        // Upper row: actions aligned to the end
        Row(
            modifier = Modifier.fillMaxWidth().height(64.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This weighted empty Box takes up all the width left over, which pushes the actions
            // to the end of the row.
            Box(modifier = Modifier.weight(1.0f))
            Row {
                // The caller's actions run with the inner Row's RowScope as receiver, so they are
                // laid out side by side.
                content()
            }
        }
        // Lower row: the large title
        Box(
            modifier = Modifier.fillMaxWidth().height(50.dp).padding(horizontal = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The title is kept to a single line and ends in an ellipsis when it is too wide for
            // the padded box.
            Text(
                text = title,
                color = colorResource(ColorRes.barTitle),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = IconResources.largeTitleTextStyle()
            )
        }
        if (showProgress) {
            HorizontalDivider(thickness = 1.dp, color = colorResource(ColorRes.barDivider))
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun drawRegularDialog(
    modifier: Modifier = Modifier,
    title: String,
    showProgress: Boolean = true,
    content: @Composable RowScope.() -> Unit = {},
    highlighted: Boolean = true
) {
    // The Column lets the optional divider sit under the TopAppBar and not inside it.
    Column(modifier = modifier) {
        // Only the container color depends on highlighted, and the title color is the same in both
        // cases.
        val colors = TopAppBarDefaults.topAppBarColors(
            containerColor = if (highlighted) colorResource(ColorRes.barBackground) else Color.Transparent,
            titleContentColor = colorResource(ColorRes.barTitle)
        )
        TopAppBar(
            title = {
                Text(
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = IconResources.titleTextStyle()
                )
            },
            actions = content,
            colors = colors
        )
        if (showProgress) {
            HorizontalDivider(thickness = 1.dp, color = colorResource(ColorRes.barDivider))
        }
    }
}

@Composable
fun dialog(
    modifier: Modifier = Modifier,
    title: String,
    layoutSize: LayoutSize = LayoutSize.Regular,
    showProgress: Boolean = true,
    content: @Composable RowScope.() -> Unit = {},
    highlighted: Boolean = true
) {
    // Every branch forwards all five arguments unchanged and differs only in which private drawer
    // it calls.
    when (layoutSize) {
        LayoutSize.Regular -> drawRegularDialog(modifier, title, showProgress, content, highlighted)
        LayoutSize.Large -> drawLargeDialog(modifier, title, showProgress, content, highlighted)
    }
}
