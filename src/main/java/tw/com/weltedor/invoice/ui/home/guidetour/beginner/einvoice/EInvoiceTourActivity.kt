/*
 * Shows a beginner guide screen about e-invoice notifications and steers the user toward turning
 * them on. The content slot wraps everything in ContentScaffoldSimple, which hands one-off
 * EInvoiceViewModel actions to a callback that either opens the app's system notification settings
 * or shows a confirmation snackbar. The screen and dialog are drawn from the view model's UI
 * state, and user input goes back through viewModel::onAction as EInvoiceTourEvent values.
 * onResume sends an OnResume event on every resume, including a return from the settings page.
 * Back presses are intercepted so an analytics event is logged before the activity finishes.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.button.button
import app.snackbar.ContentScaffoldSimple
import app.snackbar.SnackbarType
import app.snackbar.showSnackbar
import app.dialog.DialogUiState
import app.dialog.showDialogState
import resources.R
import app.backbar.TopBar

class EInvoiceTourActivity : HiltEInvoiceTourActivity() {

    companion object Launcher {
        /**
         * Builds an explicit intent with no extras, so the screen takes no launch arguments.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, EInvoiceTourActivity::class.java))
        }
    }

    /**
     * viewModels() scopes the view model to this activity, so it survives configuration changes
     * and is shared by every composable below.
     */
    private val viewModel: EInvoiceViewModel by viewModels()

    /**
     * The first lambda handles one-off actions and the trailing lambda draws the content; the
     * coroutine scope is remembered so snackbar launches stay tied to this composition.
     */
    override val contentSlot: @Composable (PaddingValues) -> Unit =
        {
            val coroutineScope = rememberCoroutineScope()
            ContentScaffoldSimple(viewModel, { event ->
                when (event) {
                    is EInvoiceViewModel.EInvoiceAction.OpenSystemNotificationSetting -> {
                        // Opens this app's page in the system notification settings
                        val intent = Intent()
                        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                        // Without the package extra the settings page cannot tell which app's
                        // notification settings to show.
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                        // NEW_TASK lets the settings page start as its own task, NO_HISTORY drops
                        // it once the user leaves, and EXCLUDE_FROM_RECENTS keeps it out of the
                        // recents list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                        startActivity(intent)
                    }

                    is EInvoiceViewModel.EInvoiceAction.EnableNotificationSuccess -> {
                        showSnackbar(
                            coroutineScope,
                            getString(R.string.einvoice_tour_snackbar_message),
                            type = SnackbarType.Check
                        )
                    }
                }
            }) {
                // The top bar's back arrow goes through the dispatcher, so it reaches the callback
                // registered in onCreate and logs and finishes exactly like a system back press.
                renderTourScreen(
                    viewModel.getUiState(),
                    viewModel::onAction,
                    { onBackPressedDispatcher.onBackPressed() },
                )
                // Drawn after the screen so it layers on top; whether it shows is driven by the
                // openDialog MutableState held in the view model's UI state.
                renderTourDialog(viewModel.getUiState().openDialog, viewModel::onAction)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This enabled callback replaces the default back handling, which is why finish() must be
        // called explicitly.
        onBackPressedDispatcher.addCallback {
            Analytics.logEvent("onboardSaveEinvo_backToPrevious_click_")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Events are singleton objects, so each one is passed as its INSTANCE.
        viewModel.onAction(EInvoiceTourEvent.OnResume.INSTANCE)
        Analytics.logEvent("onboardSaveEinvo__pageview_")
    }

    @Composable
    private fun renderCtaSection(modifier: Modifier, onAction: (EInvoiceTourEvent) -> Unit) {
        Column(modifier = modifier) {
            HorizontalDivider(thickness = 1.dp, color = colorResource(R.color.divider))
            button(
                stringResource(R.string.einvoice_tour_cta),
                {
                    // The event reaches the view model before the click is logged.
                    onAction(EInvoiceTourEvent.EnableNotification.INSTANCE)
                    Analytics.logEvent("onboardSaveEinvo_cta_click_")
                },
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            )
        }
    }

    @Composable
    private fun renderTourScreen(
        uiState: WebViewUiState,
        onAction: (EInvoiceTourEvent) -> Unit,
        onBackPressed: () -> Unit,
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.background)),
        ) {
            // ConstraintLayout resolves references independently of declaration order, so content
            // can link to the top bar before the TopBar composable appears.
            val (topBarRef, contentRef, ctaRef) = createRefs()
            val ctaModifier = Modifier.constrainAs(ctaRef) {
                bottom.linkTo(parent.bottom)
            }
            // Content fills the space between the top bar and the CTA section
            TourContent(
                Modifier
                    .fillMaxWidth()
                    .constrainAs(contentRef) {
                        top.linkTo(topBarRef.bottom)
                        bottom.linkTo(ctaRef.top)
                        // fillToConstraints makes the height equal the gap between the top bar's
                        // bottom and the CTA's top, instead of the content's own measured height.
                        height = Dimension.fillToConstraints
                    },
                uiState.tourContent,
            )
            TopBar(
                modifier = Modifier.constrainAs(topBarRef) {
                    top.linkTo(parent.top)
                },
                title = stringResource(R.string.einvoice_tour_title),
                onBackClick = { onBackPressed() },
            )
            // The CTA is anchored only at the parent's bottom, so it stays pinned there whatever
            // the content's height.
            renderCtaSection(ctaModifier, onAction)
        }
    }

    @Composable
    private fun renderTourDialog(openDialog: MutableState<Boolean>, onAction: (EInvoiceTourEvent) -> Unit) {
        // Confirm sends an OpenSystemNotificationSetting event to the view model instead of
        // launching settings directly, while cancel only logs the click.
        showDialogState(
            DialogUiState(
                openDialog = openDialog,
                title = stringResource(R.string.einvoice_tour_dialog_title),
                message = stringResource(R.string.einvoice_tour_dialog_message),
                confirmText = stringResource(R.string.dialog_go),
                cancelText = stringResource(R.string.dialog_later),
                onConfirm = {
                    onAction(EInvoiceTourEvent.OpenSystemNotificationSetting.INSTANCE)
                    Analytics.logEvent("onboardSaveEinvo_dialogGo_click_")
                },
                onCancel = {
                    Analytics.logEvent("onboardSaveEinvo_dialogLater_click_")
                },
            )
        )
    }
}
