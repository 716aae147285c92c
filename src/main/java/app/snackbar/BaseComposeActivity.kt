/*
 * Base screen for Compose activities. onCreate sets the window flags and bar colours and sends a
 * BrimeFen Check action. It then builds a Scaffold whose body is the subclass's contentSlot, with
 * a global overlay and a forced-agreement dialog drawn above it. Policy events arrive through
 * EventBus and become Show or Dismiss actions on ForceAgreementViewModel, whose uiState drives the
 * dialog. BrimeFen events can start the login flow. The dialog and that redirect both also depend
 * on isResumed, which onResume and onPause keep current.
 */
package app.snackbar

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.brimefen.BrimeFenAction
import app.brimefen.BrimeFenCheckViewModel
import app.brimefen.ForceAgreementAction
import app.brimefen.ForceAgreementDialog
import app.brimefen.ForceAgreementViewModel
import app.notification.SnackbarHost as GlobalOverlay
import app.preferences.AppPreferences
import app.resources2.AppEvent
import app.resources2.ColorRes
import app.theme2.getPrimary
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.ui.calralin.CalraLinActivity
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyAndTermsDetailActivity
import tw.com.weltedor.invoice.util.CustomTabsLauncher
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.FeatureToggle
import tw.com.weltedor.invoice.util.ThemeManager

abstract class BaseComposeActivity : AppCompatActivity() {
    /**
     * Both view models come from viewModels(), so they are scoped to this activity, survive
     * configuration changes and are shared with subclasses.
     */
    protected val policyViewModel by viewModels<ForceAgreementViewModel>()
    protected val brimeFenViewModel by viewModels<BrimeFenCheckViewModel>()
    /**
     * Created on first use, with this activity as its context.
     */
    protected val helper: CustomTabsLauncher by lazy { CustomTabsLauncher(this) }
    /**
     * Set in onResume and cleared in onPause. It limits the dialog and the login redirect to the
     * activity in front, so activities lower in the stack stay passive. A state, so the dialog
     * is shown again when the screen resumes (its getter is renamed, as Activity has isResumed()).
     */
    @get:JvmName("isInFront")
    private var isResumed by mutableStateOf(false)
    /**
     * When true, onCreate turns on edge-to-edge and refreshStatusBar uses the fixed dark colour
     * instead of the theme primary.
     */
    open val isDarkStatusBar: Boolean = false
    /**
     * Defaults to an empty composable. Subclasses override it to supply the screen, which receives
     * the Scaffold's inner padding.
     */
    open val contentSlot: @Composable (PaddingValues) -> Unit = SnackbarComposables.emptyContent

    /**
     * Emits no layout. It exists to collect BrimeFen events while it is in the composition.
     */
    @Composable
    private fun renderContent() {
        // Delegated local, so reading state inside the collector below gets the value current at
        // each event, not the value at launch.
        val state by brimeFenViewModel.checkState.collectAsStateWithLifecycle()
        // Keyed on the view model, so the collector is launched once, kept across recompositions
        // and cancelled when renderContent leaves the composition.
        LaunchedEffect(brimeFenViewModel) {
            brimeFenViewModel.eventFlow.collect { event ->
                // Go to login only while this screen is in front and it has not been shown yet
                if (event is BrimeFenCheckViewModel.BrimeFenEvent.NavigateToBrimeFen && isResumed && state.shouldNavigateToBrimeFen && !state.hasShownBrimeFenScreen) {
                    requestLogin()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Added before super.onCreate and not cleared in this class, so the screen stays on while
        // this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        ThemeManager.initThemePack(this)
        if (isDarkStatusBar) {
            enableEdgeToEdge()
        }
        window.navigationBarColor = ContextCompat.getColor(this, ColorRes.navigationBar)
        // Light status-bar icons whenever the app shows its dark theme: night mode forced on, or
        // following a system in dark mode.
        WindowInsetsControllerCompat(
            window,
            window.decorView
        ).isAppearanceLightStatusBars = !BaseActivity2.getInstance().isDarkMode()
        // Runs on every onCreate, including recreation after a configuration change, while the
        // view model and its state are kept.
        brimeFenViewModel.handleAction(BrimeFenAction.Check)

        setContent {
            // Only ON_CREATE is handled. That branch subscribes this activity to EventBus and sets
            // the status-bar colour once.
            OnLifecycleEvent { _, event ->
                when (event) {
                    Lifecycle.Event.ON_CREATE -> {
                        EventBus.observe(this) { appEvent ->
                            when (appEvent) {
                                is AppEvent.AgreePolicyStatement -> {
                                    dispatchPrivacyAgreement()
                                    //重新整理一次電子發票列表
                                    AppPreferences.resetLoadInvoiceListTimestamp()
                                }

                                is AppEvent.IsShowAgreePolicyStatement -> {
                                    // True shows the dialog. False dismisses it, the same action
                                    // as AgreePolicyStatement but without resetting the
                                    // invoice-list timestamp.
                                    if (appEvent.isShow) {
                                        dispatchTermsOpen()
                                    } else {
                                        dispatchPrivacyAgreement()
                                    }
                                }

                                is AppEvent.ThemePackUpdated -> {
                                    refreshStatusBar()
                                }

                                else -> {
                                    //ignore
                                }
                            }
                        }
                        refreshStatusBar()
                    }

                    else -> {
                        //ignore
                    }
                }
            }


            Scaffold(
                snackbarHost = SnackbarComposables.snackbarHost,
            ) { contentPadding ->
                Box(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Box draws its children in order, so the overlay and the dialog appear above
                    // the subclass content.
                    contentSlot(contentPadding)
                    GlobalOverlay()
                    val state by policyViewModel.uiState.collectAsState()
                    // The dialog needs all three conditions: the view model asks for it, this
                    // activity is in front, and the activity is not
                    // PrivatePolicyAndTermsDetailActivity.
                    if (state.isShowDialog && isResumed && this@BaseComposeActivity !is PrivatePolicyAndTermsDetailActivity) {
                        ForceAgreementDialog(
                            title = state.title,
                            description = state.description,
                        ) {
                            // Confirming does not dismiss directly. It posts
                            // IsShowAgreePolicyStatement(false), which the observer registered in
                            // ON_CREATE turns into dispatchPrivacyAgreement.
                            EventBus.post(AppEvent.IsShowAgreePolicyStatement(false))
                        }
                    }
                    // Placed inside the content only to run the BrimeFen collector; it adds
                    // nothing visible.
                    renderContent()
                }
            }
        }
    }

    /**
     * Called once from ON_CREATE and again on ThemePackUpdated, so the non-dark colour follows the
     * theme pack's current primary.
     */
    private fun refreshStatusBar() {
        if (isDarkStatusBar) {
            window.statusBarColor = ContextCompat.getColor(this, ColorRes.statusBarDark)
        } else {
            //保存狀態列顏色與主題同步
            window.statusBarColor = getPrimary().value.toArgb()
        }
    }

    /**
     * Starts the login flow, then sends MarkShown and Dismiss. The guard in renderContent requires
     * hasShownBrimeFenScreen to be false, so later events redirect only while that flag stays
     * unset.
     */
    private fun requestLogin() {
        LoginContainerActivity.startLinkCarrier(this)
        brimeFenViewModel.handleAction(BrimeFenAction.MarkShown)
        brimeFenViewModel.handleAction(BrimeFenAction.Dismiss)
    }

    /**
     * This and dispatchTermsOpen map policy events onto ForceAgreementViewModel actions. Both are
     * called from the EventBus observer and are public.
     */
    fun dispatchPrivacyAgreement() {
        policyViewModel.onAction(ForceAgreementAction.Dismiss)
    }

    fun dispatchTermsOpen() {
        policyViewModel.onAction(ForceAgreementAction.Show)
    }

    /**
     * Only when FeatureToggle is enabled does a long press of Back open CalraLinActivity. The
     * event still goes to super, and super's result is returned.
     */
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        if (FeatureToggle.INSTANCE.isEnabled()) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                startActivity(Intent(this, CalraLinActivity::class.java))
            }
        }
        return super.onKeyLongPress(keyCode, event)
    }

    /**
     * With the toggle enabled, a touch sequence ending in ACTION_CANCEL opens CalraLinActivity. A
     * null event never matches, because of the safe call. The event always continues to super.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (FeatureToggle.INSTANCE.isEnabled()) {
            if (event?.actionMasked == MotionEvent.ACTION_CANCEL) {
                startActivity(Intent(this, CalraLinActivity::class.java))
            }
        }
        return super.onTouchEvent(event)
    }

    override fun onPause() {
        super.onPause()
        // Cleared after super, so the dialog and the login redirect stop reacting once another
        // screen comes to the front.
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }
}
