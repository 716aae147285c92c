/*
 * Builds a top app bar in one of two layouts chosen by LayoutSize. The two resource-based entry
 * points resolve a string resource to text and pass everything on to topAppBar. topAppBar sends
 * Regular to BackAppBar and Large to buildLargeTitle. The large layout stacks a 64dp row holding
 * the back button and actions over a 50dp title strip and an optional divider.
 */
package app.backbar

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.theme2.IconResources

/**
 * Resolves the title through stringResource on each composition and always passes a plain
 * Modifier, so callers that need their own modifier use topAppBarFromResId instead.
 */
@Composable
fun topAppBarFromStringRes(
    @StringRes title: Int,
    size: LayoutSize = LayoutSize.Regular,
    backIcon: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {},
    noElevation: Boolean = true,
    onBackPressed: () -> Unit,
) = topAppBar(
    modifier = Modifier,
    title = stringResource(title),
    size = size,
    backIcon = backIcon,
    actions = actions,
    noElevation = noElevation,
    onBackPressed = onBackPressed
)

/**
 * Behaves like topAppBarFromStringRes, except that the caller's modifier reaches the bar's outer
 * layout.
 */
@Composable
fun topAppBarFromResId(
    modifier: Modifier,
    @StringRes title: Int,
    size: LayoutSize = LayoutSize.Regular,
    backIcon: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {},
    noElevation: Boolean = true,
    onBackPressed: () -> Unit
) = topAppBar(
    modifier = modifier,
    title = stringResource(title),
    size = size,
    backIcon = backIcon,
    actions = actions,
    noElevation = noElevation,
    onBackPressed = onBackPressed
)

@Composable
fun topAppBar(
    modifier: Modifier = Modifier,
    title: String,
    size: LayoutSize = LayoutSize.Regular,
    backIcon: Boolean = true,
    actions: @Composable RowScope.() -> Unit = {},
    noElevation: Boolean = true,
    onBackPressed: () -> Unit
) = when (size) {
    // The Regular branch gives BackAppBar the modifier, the title, the navigation icon, the
    // actions as its content and the back callback.
    LayoutSize.Regular -> BackAppBar(
        modifier = modifier,
        title = title,
        iconRes = DrawableIds.navigationIcon,
        content = actions,
        onBackPressed = onBackPressed
    )

    LayoutSize.Large -> buildLargeTitle(
        modifier = modifier,
        title = title,
        backIcon = backIcon,
        actions = actions,
        noElevation = noElevation,
        onBackPressed = onBackPressed
    )
}

@Composable
private fun buildLargeTitle(
    modifier: Modifier,
    noElevation: Boolean,
    onBackPressed: () -> Unit,
    actions: @Composable RowScope.() -> Unit,
    title: String,
    backIcon: Boolean
) {

    // When noElevation is true the bar is filled with the largeTopBarBackground color. When it is
    // false the fill is transparent, so whatever lies behind the bar shows through.
    val containerColor = if (noElevation) {
        colorResource(ColorRes.largeTopBarBackground)
    } else colorResource(android.R.color.transparent)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(containerColor)
    ) {
        // requiredHeight holds this row at 64dp even when the parent's constraints ask for a
        // different height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeight(height = 64.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                modifier = Modifier
                    .padding(horizontal = 4.dp),
                onClick = onBackPressed
            ) {
                Icon(
                    painter = painterResource(DrawableIds.navigationIcon),
                    contentDescription = null
                )
            }

            // The weighted spacer takes all the free width, which pushes the actions row to the
            // end edge.
            Spacer(modifier = Modifier.weight(1f))

            Row {
                actions()
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeight(height = 50.dp)
        ) {
            // The title is kept to one line and cut with an ellipsis, so a long title cannot grow
            // past the 50dp strip.
            Text(
                modifier = Modifier
                    .padding(start = 16.dp),
                text = title,
                color = colorResource(ColorRes.largeTopBarTitle),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = IconResources.titleStyle()
            )
        }

        // The 1dp divider under the title is drawn only when backIcon is true.
        if (backIcon) {
            HorizontalDivider(
                thickness = 1.dp,
                color = colorResource(ColorRes.largeTopBarDivider)
            )
        }
    }
}
