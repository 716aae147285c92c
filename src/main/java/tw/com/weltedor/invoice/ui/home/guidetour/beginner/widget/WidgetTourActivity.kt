/*
 * Shows an onboarding screen that asks the user to add the BarcodeWidgetGlanceReceiver widget to
 * the home screen, and tracks analytics for page views, button taps and back navigation. The
 * Compose content slot draws a top bar, the tour content taken from the view model's state, and a
 * bottom button whose tap sends OnSettingStart to the view model. When the view model answers with
 * a PinWidget view event, the activity asks to pin the widget and passes a callback that launches
 * WidgetTutorialActivity. A PinAppWidgetSuccess event arriving over the event bus shows a check
 * snackbar.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.lifecycleScope
import app.backbar.TopBar
import app.button.button
import app.snackbar.ContentScaffoldSimple
import app.snackbar.SnackbarType
import app.snackbar.showSnackbar
import tw.com.weltedor.invoice.ui.widgettutorial.WidgetTutorialActivity
import tw.com.weltedor.invoice.widget.glance.carrier.BarcodeWidgetGlanceReceiver
import app.resources2.AppEvent
import app.resources2.ResourceIds2
import app.resources2.ColorRes
import tw.com.weltedor.invoice.util.EventBus
import k9.Analytics
import widget.VipCardWidgetUpdater
import androidx.compose.foundation.layout.PaddingValues

class WidgetTourActivity : WidgetTourActivityBase() {

    private val viewModel by viewModels<WidgetTourViewModel>()

    companion object {
        // Uses an intent with no extras, so the screen gets its state only from its view model.
        fun start(context: Context) {
            val intent = Intent(context, WidgetTourActivity::class.java)
            context.startActivity(intent)
        }
    }

    @Composable
    private fun renderTourContent(modifier: Modifier, onAction: (GuideTourEvent) -> Unit) {
        val context = LocalContext.current
        // Picks the one-step label when pinning is supported and the generic label otherwise; the
        // same check runs again at tap time to choose the matching analytics event name.
        val title = stringResource(
            if (VipCardWidgetUpdater.isPinSupported(context)) ResourceIds2.oneStepSetButton else ResourceIds2.setWidgetButton
        )
        Column(modifier = modifier) {
            HorizontalDivider(
                thickness = 1.dp,
                color = colorResource(ColorRes.divider),
            )
            // Each tap first forwards OnSettingStart to the view model, which may answer with a
            // PinWidget event, and then records which button variant was tapped.
            button(
                text = title,
                onClick = {
                    onAction(GuideTourEvent.OnSettingStart.INSTANCE)
                    if (VipCardWidgetUpdater.isPinSupported(context)) {
                        Analytics.track("onboardSetWidget_oneStepSet_click_")
                    } else {
                        Analytics.track("onboardSetWidget_cta_click_")
                    }
                },
                modifier = Modifier.fillMaxWidth().padding(16.dp),
            )
        }
    }

    @Composable
    private fun renderUi(
        uiState: WidgetTourUiState,
        onAction: (GuideTourEvent) -> Unit,
        onBackPressed: () -> Unit,
    ) {
        val backgroundColor = colorResource(ColorRes.screenBackground)
        val modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)

        ConstraintLayout(modifier = modifier) {
            // Only the top and bottom bars are pinned to the parent, so the content's height is
            // whatever is left between them.
            val (topBar, content, bottomBar) = createRefs()

            // Content fills the space between the top bar and the bottom button
            WidgetTourContent(
                Modifier.fillMaxWidth().constrainAs(content) {
                    top.linkTo(topBar.bottom)
                    bottom.linkTo(bottomBar.top)
                    height = Dimension.fillToConstraints
                },
                uiState.content,
            )

            // The back arrow goes through the dispatcher rather than calling finish, so it runs
            // the same tracked callback as the system back gesture.
            TopBar(
                modifier = Modifier.constrainAs(topBar) { top.linkTo(parent.top) },
                title = stringResource(ResourceIds2.widgetTourTitle),
                onBackClick = { onBackPressed() },
            )

            renderTourContent(
                Modifier.constrainAs(bottomBar) { bottom.linkTo(parent.bottom) },
                onAction,
            )
        }
    }

    /**
     * ContentScaffoldSimple passes view events to onEvent. Any event other than PinWidget is
     * ignored here.
     */
    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        val context = LocalContext.current
        ContentScaffoldSimple(
            viewModel = viewModel,
            onEvent = {
                if (it is WidgetTourViewModel.ViewEvent.PinWidget) {
                    VipCardWidgetUpdater.requestPinWidget(context, BarcodeWidgetGlanceReceiver::class.java) {
                        WidgetTutorialActivity.launch(context)
                    }
                }
            },
        ) {
            renderUi(
                uiState = viewModel.uiState,
                onAction = viewModel::onUiAction,
                onBackPressed = { onBackPressedDispatcher.onBackPressed() }
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The observation is bound to this activity as its owner, and every event goes to
        // handleAppEvent.
        EventBus.observe(this, observer = ::handleAppEvent)

        // This callback replaces the default back handling, so any back press is tracked before
        // the activity finishes.
        onBackPressedDispatcher.addCallback {
            Analytics.track("onboardSetWidget_backToPrevious_click_")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // Tracking in onResume counts a page view each time the screen comes back to the
        // foreground, not only on first creation.
        Analytics.track("onboardSetWidget__pageview_")
    }

    private fun handleAppEvent(event: AppEvent) {
        // Only a successful pin gets a response. The snackbar runs in lifecycleScope, which ties
        // it to this activity's lifecycle.
        when (event) {
            is AppEvent.PinAppWidgetSuccess -> {
                showSnackbar(lifecycleScope, message = event.message, type = SnackbarType.Check)
            }
            else -> Unit
        }
    }
}
