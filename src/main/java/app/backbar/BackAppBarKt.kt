/*
 * Draws a Material 3 top app bar with a back button, an ellipsized title and caller-supplied
 * actions, stacked in a Column above an optional divider. Pressing the back icon calls
 * onBackPressed. The bar and title colors come from ColorRes entries.
 */
package app.backbar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.theme2.IconResources

/**
 * content defaults to the shared empty lambda in BackBarSingletons. Because that lambda is a var,
 * reassigning it changes the default actions for every caller that omits content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackAppBar(
    modifier: Modifier = Modifier,
    title: String,
    maxLines: Int = Int.MAX_VALUE,
    iconRes: Int,
    showDivider: Boolean = false,
    content: @Composable RowScope.() -> Unit = BackBarSingletons.content,
    useTint: Boolean = true,
    onBackPressed: () -> Unit,
) {
    // modifier is applied to the Column, so it sizes and places the bar and the divider together,
    // not the bar alone.
    Column(modifier = modifier) {
        TopAppBar(
            title = {
                Text(
                    text = title,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                    style = IconResources.titleTextStyle()
                )
            },
            navigationIcon = {
                IconButton(
                    onClick = onBackPressed
                ) {
                    // contentDescription is the fixed literal "icon_back", not a string resource.
                    Icon(
                        painter = painterResource(id = iconRes),
                        contentDescription = "icon_back",
                    )
                }
            },
            actions = content,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = if (useTint) {
                    // With useTint on, the container takes ColorRes.topBar. The icon and title
                    // colors below are applied either way.
                    colorResource(ColorRes.topBar)
                } else {
                    // With useTint off, Color.Unspecified is passed as the container color instead
                    // of the resource color.
                    Color.Unspecified
                },
                navigationIconContentColor = colorResource(ColorRes.icon),
                titleContentColor = colorResource(ColorRes.title),
            )
        )
        // The 1dp divider sits under the bar inside the same Column, so it adds to the total
        // height only when shown.
        if (showDivider) {
            HorizontalDivider(
                thickness = 1.dp,
                color = colorResource(ColorRes.divider)
            )
        }
    }
}
