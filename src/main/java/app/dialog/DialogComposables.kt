/*
 * Builds the snackbar used by the dialogs: a row holding a 20dp tinted icon, an 8dp gap and a
 * message string, and a Snackbar that wraps that row. Each public lambda value hands its drawing
 * off to a private object. The animated lambda passes the row lambda in as the Snackbar's content,
 * so any change to the row shows up in both places.
 */
package app.dialog

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.theme2.getOnPrimary
import app.theme2.snackbarTextStyle

object DialogComposables {
    /**
     * As a property of an object, this lambda is created once and reused by every caller,
     * including the Snackbar at the animated entry point.
     */
    val contentLambda: @Composable () -> Unit = { DialogContentLambda.drawContent() }

    /**
     * Runs with AnimatedVisibilityScope as its receiver and passes that receiver on as an explicit
     * argument.
     */
    val animatedContentLambda: @Composable AnimatedVisibilityScope.() -> Unit = { AnimatedDialogContentLambda.drawAnimatedContent(this) }

    private object DialogContentLambda {
        @Composable
        fun drawContent() {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The tint uses the same snackbar_content colour that the Snackbar below passes as
                // contentColor, so the icon matches the text colour.
                Image(painter = painterResource(R.drawable.ic_snackbar), contentDescription = "", modifier = Modifier.size(20.dp), colorFilter = ColorFilter.tint(colorResource(R.color.snackbar_content)))

                Spacer(modifier = Modifier.width(8.dp))
                Text(text = stringResource(R.string.snackbar_message), style = snackbarTextStyle)
            }
        }
    }

    private object AnimatedDialogContentLambda {
        // Snackbar shown inside the animated visibility block, using the icon-and-text row as its content
        @Composable
        fun drawAnimatedContent(scope: AnimatedVisibilityScope) {
            // The 8dp bottom padding lifts the Snackbar off the edge it is placed against, and all
            // colours come from resources except the action colour.
            Snackbar(modifier = Modifier.padding(bottom = 8.dp), containerColor = colorResource(R.color.snackbar_container), contentColor = colorResource(R.color.snackbar_content), actionContentColor = getOnPrimary().value, content = DialogComposables.contentLambda)
        }
    }
}
