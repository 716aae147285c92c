/*
 * Shows a policy-and-terms screen whose Compose content reads its mode, event source and initial
 * checkbox state from the launching Intent's extras, then lays out a toolbar, a title, web content
 * and, in CONFIRM mode, a description, a checkbox and an agree button. The companion helpers build
 * that Intent with the same extra keys the content reads. Pressing agree sends an action to the
 * view model carrying the SYNC_INVOICE extra; when the view model reports success through the
 * listener registered in LaunchedEffect, the activity sets RESULT_OK and dispatches back, which
 * the callback added in onCreate turns into finish. Analytics events are picked by event source on
 * resume, checkbox change and agree, while toolbar back logs one fixed event.
 */
package tw.com.weltedor.invoice.ui.privatepolicy

import analytics.Analytics
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.Lifecycle
import app.snackbar.ContentScaffoldSimple as BaseScreen
import app.snackbar.OnLifecycleEvent
import app.button.ConfirmButtonType
import app.button.button
import kotlinx.parcelize.Parcelize
import app.zenvafen.MemberPolicyListener
import app.theme2.bodyMediumStyle
import app.theme2.headlineMediumStyle
import app.backbar.topAppBarFromResId
import tw.com.weltedor.invoice.R
import webview.WebViewContent

/**
 * Provides its whole screen as the contentSlot lambda and takes every input from the Intent built
 * by the companion helpers.
 */
class PrivatePolicyAndTermsDetailActivity : PrivatePolicyAndTermsDetailActivityBase() {
    /**
     * viewModels() creates the view model lazily and scopes it to this activity, so it survives
     * configuration changes.
     */
    private val viewModel: PrivatePolicyViewModel by viewModels()

    override val contentSlot: @Composable (PaddingValues) -> Unit get() {
        return {
            // The getter returns a new lambda, and the extras are read inside composition; API 33
            // and up uses the typed getParcelable, older versions the deprecated untyped one.
            // Absent extras or an absent "type" key fall back to CONFIRM.
            val screenType = intent.extras?.let { extras ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras.getParcelable("type", ScreenType::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    extras.getParcelable<ScreenType>("type")
                }
            } ?: ScreenType.CONFIRM
            // Read the same way as the type; when no source was passed, events are logged under
            // the DEFAULT names.
            val eventSource = intent.extras?.let { extras ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    extras.getParcelable("source", EventSource::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    extras.getParcelable<EventSource>("source")
                }
            } ?: EventSource.DEFAULT
            // The URL comes from the view model each time this lambda composes, not from the
            // Intent.
            val currentUrl = viewModel.getPolicyUrl()
            BaseScreen(viewModel = viewModel) {
                // Keyed on Unit, so the listener is set once when this content enters composition
                // rather than on every recomposition.
                LaunchedEffect(Unit) {
                    viewModel.setListener(object : MemberPolicyListener {
                        override fun onSuccess() {
                            // No data Intent is attached here; the back dispatch reaches the
                            // onCreate callback, which finishes, so a caller of launchForResult
                            // receives RESULT_OK.
                            setResult(RESULT_OK)
                            onBackPressedDispatcher.onBackPressed()
                        }
                    })
                }
                // Runs on every ON_RESUME, so a page view is logged again each time the user
                // returns to this screen, not only on first open.
                OnLifecycleEvent { _, event ->
                    if (event == Lifecycle.Event.ON_RESUME) {
                        trackPageViewFor(eventSource)
                    }
                }
                showPolicyScreen(
                    type = screenType,
                    eventSource = eventSource,
                    url = currentUrl,
                    checkedStatus = intent.extras?.getBoolean("CHECKED_STATUS") ?: false,
                    onAction = viewModel::onUiAction,
                    onBackPressed = { onBackPressedDispatcher.onBackPressed() }
                )
            }
        }
    }

    companion object {
        /**
         * Opens the screen without a result callback, so the RESULT_OK set on success or on
         * toolbar back is not delivered to the caller.
         */
        fun startActivity(
            context: Context,
            syncInvoice: Boolean = false,
            checkedStatus: Boolean = false,
            type: ScreenType,
            source: EventSource = EventSource.DEFAULT
        ) {
            val intent = Intent(context, PrivatePolicyAndTermsDetailActivity::class.java)
            val bundle = Bundle().apply {
                // These keys must match the ones read in contentSlot and by the agree button; a
                // mismatch silently falls back to CONFIRM, DEFAULT and false.
                putParcelable("type", type)
                putBoolean("CHECKED_STATUS", checkedStatus)
                putBoolean("SYNC_INVOICE", syncInvoice)
                putParcelable("source", source)
            }

            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Same extras as startActivity, but launched through the caller's launcher, which receives
         * RESULT_OK after a successful agreement or, with a CHECKED_STATUS extra, after toolbar
         * back.
         */
        fun launchForResult(
            context: Context,
            syncInvoice: Boolean = false,
            checkedStatus: Boolean = false,
            launch: ActivityResultLauncher<Intent>,
            type: ScreenType,
            source: EventSource = EventSource.DEFAULT
        ) {
            val intent = Intent(context, PrivatePolicyAndTermsDetailActivity::class.java)
            val bundle = Bundle().apply {
                putParcelable("type", type)
                putBoolean("CHECKED_STATUS", checkedStatus)
                putBoolean("SYNC_INVOICE", syncInvoice)
                putParcelable("source", source)
            }

            intent.putExtras(bundle)
            launch.launch(intent)
        }
    }

    /**
     * Displays the private policy screen: a toolbar, the title, the policy web content and,
     * in CONFIRM mode, a description plus a checkbox and an agreement button.
     *
     * @param type The type of screen to display (DISPLAY or CONFIRM)
     * @param eventSource Where the screen was opened from, used for analytics
     * @param url The address of the policy content
     * @param checkedStatus Initial state of the agreement checkbox
     */
    @Composable
    fun showPolicyScreen(
        type: ScreenType,
        eventSource: EventSource,
        url: String,
        checkedStatus: Boolean = false,
        onAction: (PrivatePolicyUiAction) -> Unit,
        onBackPressed: () -> Unit
    ) {
        // remember keeps the first value, so a later change of checkedStatus while this stays
        // composed does not reset the checkbox.
        var checked by remember { mutableStateOf(checkedStatus) }

        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.background))
        ) {
            // Creates seven references once; description and bottomBar are placed only in CONFIRM
            // mode, and the nested layout below constrains against these same references.
            val (toolbar, content, title, description, divider, webView, bottomBar) = createRefs()

            // fillToConstraints makes this container exactly as tall as the space between the
            // toolbar's bottom and the screen's bottom.
            ConstraintLayout(
                modifier = Modifier
                    .constrainAs(content) {
                        top.linkTo(toolbar.bottom)
                        bottom.linkTo(parent.bottom)
                        height = Dimension.fillToConstraints
                    }
                    .fillMaxWidth()
            ) {
                // The web content stretches from 16 dp under the divider down to the bottom bar in
                // CONFIRM mode, or to the parent's bottom in DISPLAY mode, where no bottom bar
                // exists.
                WebViewContent(
                    Modifier
                        .constrainAs(webView) {
                            top.linkTo(divider.bottom, 16.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            if (type == ScreenType.CONFIRM) {
                                bottom.linkTo(bottomBar.top)
                            } else {
                                bottom.linkTo(parent.bottom)
                            }
                            height = Dimension.fillToConstraints
                        }
                        .fillMaxWidth(),
                    url
                )

                Text(
                    text = stringResource(R.string.agreement_page_term_title),
                    modifier = Modifier
                        .constrainAs(title) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .padding(16.dp),
                    color = colorResource(R.color.text_primary),
                    style = headlineMediumStyle()
                )

                // Only CONFIRM mode shows the instruction text between the title and the divider.
                if (type == ScreenType.CONFIRM) {
                    Text(
                        text = stringResource(R.string.check_the_terms),
                        modifier = Modifier
                            .constrainAs(description) {
                                top.linkTo(title.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                bottom.linkTo(divider.top)
                            }
                            .padding(horizontal = 16.dp),
                        color = colorResource(R.color.text_secondary),
                        style = bodyMediumStyle()
                    )
                }

                HorizontalDivider(
                    Modifier.constrainAs(divider) {
                        // The divider follows whatever sits above it: the description in CONFIRM
                        // mode, otherwise the title, both with a 16 dp gap.
                        if (type == ScreenType.CONFIRM) {
                            top.linkTo(description.bottom, 16.dp)
                        } else {
                            top.linkTo(title.bottom, 16.dp)
                        }
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                    0.5.dp,
                    colorResource(R.color.divider)
                )

                if (type == ScreenType.CONFIRM) {
                    // In CONFIRM mode, the bar's top is linked to the web content's bottom and its
                    // bottom to the parent's bottom, so it keeps its own wrapped height at the
                    // bottom while the web content takes the remaining space.
                    Column(
                        modifier = Modifier
                            .constrainAs(bottomBar) {
                                top.linkTo(webView.bottom)
                                bottom.linkTo(parent.bottom)
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                            }
                            .fillMaxWidth()
                    ) {
                        HorizontalDivider(thickness = 0.5.dp, color = colorResource(R.color.divider))
                        // The checkbox shows the local state, and every change both updates that
                        // state and logs the new value, for example an unchecked box under
                        // LAUNCH_SCREEN logs the unselect event.
                        PrivatePolicyCheckbox(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 16.dp)
                                .padding(horizontal = 16.dp),
                            initialChecked = checked,
                            policies = emptyList(),
                            onCheckedChange = {
                                checked = it
                                trackCheckboxChangeFor(checked, eventSource)
                            }
                        )
                        // enabled follows checked, so agreement can only be sent while the box is
                        // ticked; SYNC_INVOICE is read from the activity's Intent at click time
                        // and defaults to false.
                        button(
                            text = stringResource(R.string.agree_the_terms),
                            onClick = {
                                trackAgreeClick(eventSource)
                                onAction(
                                    PrivatePolicyUiAction.OnAgreeButtonClick(
                                        intent.getBooleanExtra("SYNC_INVOICE", false)
                                    )
                                )
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(16.dp),
                            enabled = checked,
                            type = ConfirmButtonType.Primary
                        )
                    }
                }
            }

            topAppBarFromResId(
                Modifier.constrainAs(toolbar) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                R.string.agreement_title,
                onBackPressed = {
                    setResult(RESULT_OK, Intent().apply {
                        putExtra("CHECKED_STATUS", checked)
                    })
                    Analytics.logEvent("agreementTerm_backToPrevious_click_")
                    onBackPressed()
                }
            )
        }
    }

    /**
     * Tracks checkbox selection/unselection events for analytics purposes.
     *
     * This function handles different screen contexts (launch screen vs. normal usage)
     * to log appropriate analytics events when checkbox state changes.
     *
     * @param checked The current state of the checkbox (true if checked, false if unchecked)
     * @param source Indicates where the event originated.
     */
    private fun trackCheckboxChangeFor(checked: Boolean, source: EventSource) {
        // The when covers both EventSource values without an else, so adding a source forces a new
        // branch here and in the other tracking functions.
        when (source) {
            EventSource.LAUNCH_SCREEN -> Analytics.logEvent(
                if (checked) "termUpdate_agreement_select_"
                else "termUpdate_agreement_unselect_"
            )

            EventSource.DEFAULT -> Analytics.logEvent(
                if (checked) "agreementTerm_checkbox_select_"
                else "agreementTerm_checkbox_unselect_"
            )
        }
    }

    /**
     * Tracks the agreement button click event for analytics purposes.
     *
     * This function logs an appropriate analytics event based on the source screen
     * where the agreement button was clicked.
     *
     * @param source Indicates where the event originated.
     */
    private fun trackAgreeClick(source: EventSource) {
        when (source) {
            EventSource.LAUNCH_SCREEN -> Analytics.logEvent("termUpdate_confirm_click_")
            EventSource.DEFAULT -> Analytics.logEvent("agreementTerm_agree_click_")
        }
    }

    /**
     * Tracks the page view event for analytics purposes.
     *
     * @param source Indicates where the page view originated.
     */
    private fun trackPageViewFor(source: EventSource) {
        when (source) {
            EventSource.LAUNCH_SCREEN -> Analytics.logEvent("termUpdate__pageview_")
            EventSource.DEFAULT -> Analytics.logEvent("agreementTerm__pageview_")
        }
    }

    /**
     * The registered callback takes over back handling, so the back dispatches from the listener
     * and the toolbar, as well as system back, all end in finish.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // System back finishes without setting a result here, so the caller gets whatever result
        // was set before, if any.
        onBackPressedDispatcher.addCallback {
            finish()
        }
    }

    /**
     * Screen type enumeration
     *
     * This enum defines the different modes in which the private policy screen can be displayed.
     *
     * @property DISPLAY The screen is displayed in view-only mode without confirmation
     * @property CONFIRM The screen is displayed with confirmation checkbox and agreement button
     */
    @Parcelize
    enum class ScreenType : Parcelable {
        DISPLAY,
        CONFIRM
    }

    /**
     * Enumeration representing the source from which a user event originated within the application.
     *
     * This enum is used to identify where the user interaction started, primarily for logging analytics.
     *
     * @property LAUNCH_SCREEN Indicates the event started from the app's launch or splash screen.
     * @property DEFAULT Indicates the event started from a standard application flow or screen. This is the default source.
     */
    @Parcelize
    enum class EventSource : Parcelable {
        /**
         * Parcelable for the same reason as ScreenType, stored under the "source" key and read
         * back with DEFAULT as the fallback.
         */
        LAUNCH_SCREEN,
        DEFAULT
    }
}
