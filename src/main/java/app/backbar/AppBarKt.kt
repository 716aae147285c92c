/*
 * Back-arrow top bars: BackNavigation resolves a string resource into the title and hands
 * everything else to TopBar, which passes the title, line limit, actions and back handler to
 * BackAppBar together with the DrawableIds back icon.
 */
package app.backbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.res.stringResource
import app.resources2.DrawableIds

@Composable
fun BackNavigation(
    modifier: Modifier,
    titleResourceId: Int,
    isCentered: Boolean = false,
    actions: (@Composable RowScope.() -> Unit)? = LoginBarSingletons.contentA,
    isEnabled: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onBackClick: () -> Unit,
) {
    TopBar(
        modifier = modifier,
        title = stringResource(titleResourceId),
        isCentered = isCentered,
        actions = actions,
        isEnabled = isEnabled,
        maxLines = maxLines,
        onBackClick = onBackClick,
    )
}

@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    title: String,
    isCentered: Boolean = false,
    actions: (@Composable RowScope.() -> Unit)? = LoginBarSingletons.contentB,
    isEnabled: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onBackClick: () -> Unit,
) {
    // A null actions lambda is swapped for an empty one, so BackAppBar always receives content to
    // render.
    BackAppBar(
        modifier = modifier,
        title = title,
        maxLines = maxLines,
        iconRes = DrawableIds.backIcon,
        content = actions ?: {},
        onBackPressed = onBackClick,
    )
}
