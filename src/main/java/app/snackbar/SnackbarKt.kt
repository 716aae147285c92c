/*
 * Shows one snackbar at a time through a single shared SnackbarHostState that is created on first
 * use. showSnackbar turns the type into an icon resource and passes everything to launchSnackbar.
 * launchSnackbar dismisses whatever is showing, then shows the new visuals in the caller's scope
 * and cancels that job after getDisplayDurationMillis. SnackbarContent draws the visuals the host
 * supplies: a tap anywhere dismisses the current snackbar, and the optional action text runs the
 * caller's callback.
 */
package app.snackbar

import app.resources2.ColorRes
import app.theme2.IconResources
import app.theme2.getOnPrimary
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Lazy, so every getHostState call returns the same instance, built on first access.
 */
private val hostStateLazy = lazy { createHostState() }

@Composable
fun SnackbarContent(snackbarVisuals: CustomSnackbarVisuals) {
    // A tap on the snackbar body dismisses whatever the shared host currently shows, not
    // necessarily these visuals.
    val modifier = Modifier
        .clickable { getHostState().currentSnackbarData?.dismiss() }
        .padding(8.dp)

    val backgroundColor = colorResource(ColorRes.snackbarContainer)
    val contentColor = colorResource(ColorRes.snackbarContent)
    val actionColor = getOnPrimary().value

    val actionLabel = snackbarVisuals.actionLabel
    // With no label, no action slot is drawn, so onActionClick can never run for that snackbar.
    val action: (@Composable () -> Unit)? =
        if (actionLabel == null) null else {
            @Composable {
                val actionFont = IconResources.actionTextStyle()
                val onActionClick: () -> Unit =
                    remember(snackbarVisuals) { { snackbarVisuals.onActionClick?.invoke() } }
                Text(
                    text = actionLabel,
                    modifier = Modifier.clickable(onClick = onActionClick),
                    style = actionFont
                )
            }
        }

    Snackbar(
        modifier = modifier,
        action = action,
        containerColor = backgroundColor,
        contentColor = contentColor,
        actionContentColor = actionColor
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The icon and its 8 dp gap appear only when leadingIcon is non-null.
            snackbarVisuals.leadingIcon?.let { iconRes ->
                val painter = painterResource(iconRes)
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(colorResource(ColorRes.snackbarContent))
                )
                Spacer(Modifier.width(8.dp))
            }
            Text(
                text = snackbarVisuals.message,
                style = IconResources.messageTextStyle()
            )
        }
    }
}

private fun launchSnackbar(
    scope: CoroutineScope,
    message: String,
    actionLabel: String?,
    leadingIconRes: Int,
    onActionClick: (() -> Unit)?
) {
    // Dismissing first makes the new snackbar replace the current one instead of queueing behind
    // it in the host.
    getHostState().currentSnackbarData?.dismiss()

    val snackJob = scope.launch {
        getHostState().showSnackbar(
            CustomSnackbarVisuals(
                message = message,
                actionLabel = actionLabel,
                leadingIcon = leadingIconRes,
                onActionClick = onActionClick
            )
        )
    }

    // Hide the snackbar once the display duration has passed.
    scope.launch {
        delay(getDisplayDurationMillis())
        // Cancelling the coroutine suspended in showSnackbar removes the snackbar, with 3000 ms as
        // the duration. If it was already dismissed, the job has finished and cancel does nothing.
        snackJob.cancel()
    }
}

fun showSnackbar(
    scope: CoroutineScope,
    message: String,
    actionLabel: String? = null,
    type: SnackbarType = SnackbarType.Warn,
    onActionClick: (() -> Unit)? = null
) {
    // The type only picks the icon, and it defaults to Warn.
    launchSnackbar(scope, message, actionLabel, type.iconRes, onActionClick)
}

fun getHostState(): SnackbarHostState = hostStateLazy.value

fun getDisplayDurationMillis(): Long = 3000

private fun createHostState(): SnackbarHostState = SnackbarHostState()
