/*
 * Builds the record screen's top bar by handing BackAppBar a title looked up from a string
 * resource id, a fixed back icon and one trailing info icon. The info click and the back press go
 * straight to the caller's lambdas, and the bar keeps no state.
 */
package app.coinhistory

import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import app.backbar.BackAppBar
import tw.com.weltedor.invoice.R
import app.resources2.ColorRes
import app.resources2.DrawableIds

@Suppress("ktlint", "FunctionName")
@Composable
fun RecordTopBar(
    @StringRes titleRes: Int,
    onInfoClick: () -> Unit,
    onBackPressed: () -> Unit
) {
    // clickable comes after padding and size, so only the 24dp icon area takes taps, not its 12dp
    // end padding.
    BackAppBar(
        title = stringResource(titleRes),
        iconRes = R.drawable.back,
        content = {
            Icon(
                painter = painterResource(DrawableIds.infoIcon),
                contentDescription = "information",
                modifier = Modifier
                    .padding(end = 12.dp)
                    .size(24.dp)
                    .clickable { onInfoClick() },
                tint = colorResource(ColorRes.infoIconTint)
            )
        },
        showDivider = false,
        onBackPressed = {
            onBackPressed.invoke()
        }
    )
}
