package app.backbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.resources2.DrawableIds
import J1.StringResourceLoader
import y7.BindingInflater

/**
 * Resolves the title resource to a string and forwards everything else unchanged to TopBar. The
 * actions default is LoginBarSingletons.backNavigationActions, not the TopBar default.
 */
@Composable
fun BackNavigation(
    modifier: Modifier,
    titleResourceId: Int,
    isCentered: Boolean = false,
    actions: BindingInflater? = LoginBarSingletons.backNavigationActions,
    isEnabled: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onBackClick: () -> Unit,
) {
    TopBar(
        modifier = modifier,
        title = StringResourceLoader.load(titleResourceId),
        isCentered = isCentered,
        actions = actions,
        isEnabled = isEnabled,
        maxLines = maxLines,
        onBackClick = onBackClick,
    )
}

/**
 * The icon is always DrawableIds.backIcon. maxLines defaults to Int.MAX_VALUE, so the title has no
 * line limit unless a caller sets one.
 */
@Composable
fun TopBar(
    modifier: Modifier = Modifier,
    title: String,
    isCentered: Boolean = false,
    actions: BindingInflater? = LoginBarSingletons.topBarActions,
    isEnabled: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    onBackClick: () -> Unit,
) {
    BackAppBar(
        modifier = modifier,
        title = title,
        maxLines = maxLines,
        iconResourceId = DrawableIds.backIcon,
        isCentered = isCentered,
        actions = actions,
        isEnabled = isEnabled,
        onBackClick = onBackClick,
    )
}
