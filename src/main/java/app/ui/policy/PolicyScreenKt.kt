/*
 * Renders a tappable policy alert banner and connects it to PolicyViewModel. A tap sends the
 * alert's click action to the view model and logs its click event. The view model turns that
 * action into a PolicyEffect on eventFlow. A collector started at ON_CREATE then handles the
 * effect by calling onShowPolicy, opening the store listing or opening the password update page.
 * Resuming logs the alert's view event outside inspection mode. Nothing is drawn or observed
 * unless the alert has been seen and is non-null.
 */
package app.ui.policy

import analytics.Analytics
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.resources2.DrawableIds
import app.theme2.bodyTextStyle
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import app.snackbar.OnLifecycleEvent

/**
 * Both steps run on every tap, and an alert whose clickAction is None still logs its click event,
 * because sendAction ignores None.
 */
private fun dispatchPolicyAction(viewModel: PolicyViewModel, alert: Alert) {
    viewModel.sendAction(alert.clickAction)
    Analytics.logEvent(alert.clickEvent)
}

/**
 * Kept outside the composable, so it gets everything it needs as arguments along with the source
 * owner and the event from OnLifecycleEvent.
 */
private fun lifecycleObserverCallback(
    viewModel: PolicyViewModel,
    scope: CoroutineScope,
    isInspectionMode: Boolean,
    alert: Alert,
    onShowPolicy: (() -> Unit)?,
    context: android.content.Context,
    lifecycleOwner: LifecycleOwner,
    event: Lifecycle.Event
) {
    when (event) {
        Lifecycle.Event.ON_CREATE -> {
            // Collection runs in the composition's scope, and flowWithLifecycle stops it while the
            // lifecycle is below STARTED and restarts it on return, so effects are not handled
            // while the screen is in the background.
            viewModel.eventFlow
                .flowWithLifecycle(lifecycleOwner.lifecycle)
                .onEach { viewEvent ->
                    when (viewEvent) {
                        is PolicyViewModel.PolicyEffect.ShowPolicyAcceptanceSheet ->
                            onShowPolicy?.invoke()
                        is PolicyViewModel.PolicyEffect.GoToPlayStore ->
                            context.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=tw.com.weltedor.invoice")
                                )
                            )
                        is PolicyViewModel.PolicyEffect.OpenUpdatePasswordPage ->
                            LoginContainerActivity.startWithPage(context, "UPDATE_CARRIER_PASSWORD")
                    }
                }
                .launchIn(scope)
        }
        // View tracking is skipped while rendered in inspection mode.
        Lifecycle.Event.ON_RESUME -> if (!isInspectionMode) Analytics.logEvent(alert.viewEvent)
        else -> Unit
    }
}

@Composable
fun PolicyScreen(
    viewModel: PolicyViewModel = viewModel(),
    hasSeenAlert: Boolean,
    alert: Alert?,
    colorConfig: BannerStyle = BannerStyle.DEFAULT,
    hasDropDownIcon: Boolean = true,
    onShowPolicy: () -> Unit = {}
) {
    // This early return also skips registering the lifecycle observer, so an unseen or absent
    // alert collects no effects and logs no view event.
    if (!hasSeenAlert || alert == null) return

    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val isInspectionMode = LocalInspectionMode.current

    // The observer captures scope and context from this composition, so collection launched at
    // ON_CREATE is tied to how long this banner stays composed.
    OnLifecycleEvent { source, event ->
        lifecycleObserverCallback(
            viewModel, scope, isInspectionMode,
            alert, onShowPolicy, context, source, event
        )
    }

    // clickable is applied first so the touch target wraps every later modifier, including
    // colorConfig's, and the background is drawn in the alert kind's colour with the configured
    // corner radius.
    Row(
        modifier = Modifier
            .clickable { dispatchPolicyAction(viewModel, alert) }
            .then(colorConfig.baseModifier)
            .background(
                color = alert.kind.backgroundColor(),
                shape = RoundedCornerShape(colorConfig.cornerRadius)
            )
            .fillMaxWidth()
            .then(colorConfig.alphaModifier),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(alert.kind.iconRes),
            contentDescription = "notice",
            tint = alert.kind.contentColor()
        )
        // weight(1f) gives the text the width left by the icons, which keeps the optional chevron
        // at the trailing edge.
        Text(
            text = stringResource(alert.textRes),
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            color = alert.kind.contentColor(),
            style = bodyTextStyle
        )
        // The chevron is shown by default and can be hidden with hasDropDownIcon set to false.
        if (hasDropDownIcon) {
            Icon(
                painter = painterResource(DrawableIds.ic_chevron_right),
                contentDescription = "chevron_right",
                tint = alert.kind.contentColor()
            )
        }
    }
}
