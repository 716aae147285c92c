/*
 * Draws a centred, scrollable placeholder screen from an EmptyType: a faded image, a title, a
 * description and, only when onAction is given, an outline button. The image and all text come
 * from the resource ids that the EmptyType holds.
 */
package app.ui.empty

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.ColorRes
import app.button.ConfirmButtonType
import app.button.button
import app.theme2.bodyTextStyle
import app.theme2.titleTextStyle

/**
 * 空态
 */
@Composable
fun EmptyState(
    emptyType: EmptyType,
    modifier: Modifier = Modifier,
    onAction: (() -> Unit)? = null
) {
    // The outer Box always starts from a fresh Modifier, fills the screen and paints the
    // background colour; the caller's modifier is applied to the Column instead.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = ColorRes.backgroundColor))
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Alpha 0.4 draws the image at 40% opacity.
            Image(
                painter = painterResource(id = emptyType.image),
                contentDescription = "",
                alpha = 0.4f
            )

            // The two padding calls add up: 16dp on top plus 16dp on the left and right.
            Text(
                text = stringResource(id = emptyType.title),
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp),
                color = colorResource(id = ColorRes.textColor),
                style = titleTextStyle
            )

            // Uses the same side padding as the title but only 4dp on top, which keeps the
            // description close under the title.
            Text(
                text = stringResource(id = emptyType.description),
                modifier = Modifier
                    .padding(top = 4.dp)
                    .padding(horizontal = 16.dp),
                color = colorResource(id = ColorRes.textColor),
                style = bodyTextStyle
            )

            // With a null onAction no button is drawn and actionText is never read.
            onAction?.let { action ->
                button(
                    text = stringResource(id = emptyType.actionText),
                    onClick = { action() },
                    modifier = Modifier.padding(top = 16.dp),
                    type = ConfirmButtonType.Outline
                )
            }
        }
    }
}
