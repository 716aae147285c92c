/*
 * Hosts a subclass's view-binding layout inside Compose and stacks shared layers over it: the
 * subclass overlay, snackbars, a loading spinner and an agreement dialog. onCreate sets up the
 * window, subscribes to EventBus app events and requests a BrimeFen check, then builds the
 * content. App events become Show or Dismiss actions on ForceAgreementViewModel, whose state
 * decides whether the dialog is composed. The resumed flag, flipped in onPause and onResume, gates
 * both that dialog and the jump to LoginContainerActivity. Intents that arrive through onNewIntent
 * before the binding exists are held and delivered after initScreen.
 */
package tw.com.weltedor.invoice.ui.base

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.analytics.Analytics
import app.brimefen.BrimeFenAction
import app.brimefen.BrimeFenCheckViewModel
import app.brimefen.ForceAgreementAction
import app.brimefen.ForceAgreementDialog
import app.brimefen.ForceAgreementViewModel
import app.notification.SnackbarHost
import app.preferences.AppPreferences
import app.spinner.loadingSpinner
import app.theme2.getPrimary
import kotlinx.coroutines.launch
import app.resources2.AppEvent
import app.resources2.ColorRes
import tw.com.weltedor.invoice.ui.calralin.CalraLinActivity
import tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenActivity
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.ui.web.MofWebLoginActivity
import tw.com.weltedor.invoice.util.CustomTabsLauncher
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.FeatureToggle
import tw.com.weltedor.invoice.util.ThemeManager

abstract class BaseActivity : AppCompatActivity() {

    protected val appComponent: BaseActivity2 by lazy { BaseActivity2.getInstance() }
    /**
     * Composed by loadingSpinner, so setting it through showLoading or clearLoading shows or hides
     * the spinner; onDestroy resets it to false.
     */
    private val loadingState = mutableStateOf(false)
    protected val bridge by lazy { CustomTabsLauncher(this) }

    protected val appViewModel: BrimeFenCheckViewModel by viewModels()

    // Night-mode bits of the application configuration at creation time
    private val nightModeFlags =
        BaseActivity2.getAppContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK


    /**
     * An accepted agreement dismisses the dialog and resets the invoice-list load timestamp.
     * IsShowAgreePolicyStatement(true) shows the dialog and false dismisses it; the dialog's own
     * callback posts false.
     */
    private fun handleAppEvent(event: AppEvent) {
        when(event){
            is AppEvent.AgreePolicyStatement -> {
                requestLogin()
                AppPreferences.resetLoadInvoiceListTimestamp()
            }
            is AppEvent.IsShowAgreePolicyStatement -> if (event.isShow) requestReload() else requestLogin()
            is AppEvent.ThemePackUpdated -> updateStatusBarColor()
            else -> {/* Ignore other events here */}
        }
    }

    /**
     * Edge-to-edge screens take a fixed colour resource; the others take the theme's primary
     * colour converted to an ARGB int.
     */
    private fun updateStatusBarColor() {
        if (isEdgeToEdge){
            window.statusBarColor = ContextCompat.getColor(this, ColorRes.statusBarEdgeToEdge)
        }else {
            window.statusBarColor = getPrimary().value.toArgb()
        }
    }
    private val mainViewModel: ForceAgreementViewModel by viewModels()
    /**
     * requestLogin sends Dismiss and requestReload sends Show; neither touches the dialog
     * directly, which reacts only through uiState.isShowDialog.
     */
    fun requestLogin() = mainViewModel.onAction(ForceAgreementAction.Dismiss)
    fun requestReload() =  mainViewModel.onAction(ForceAgreementAction.Show)

    /**
     * Nothing here sets this, so a screen is edge-to-edge only if a subclass overrides
     * isEdgeToEdge.
     */
    private var edgeToEdge = false
    open val isEdgeToEdge: Boolean get() = edgeToEdge

    protected fun logEvent(event: String, vararg params: Pair<String, Any?>) {
        Analytics.logEvent(event, *params)
    }

    // A state, so the agreement dialog below is shown again when the screen resumes.
    private var resumed by mutableStateOf(false)

    lateinit var binding: ViewBinding

    /**
     * Passed to AndroidViewBinding as its inflate factory, with the parameters (inflater, parent,
     * attachToParent).
     */
    abstract val screenContent: (LayoutInflater, ViewGroup, Boolean) -> ViewBinding

    /**
     * Called once for each new binding instance, after binding is assigned, and always with the
     * Bundle that onCreate received.
     */
    abstract fun initScreen(savedInstanceState: Bundle?)

    // 提供給子類 override，以便動態決定 overlay 行為
    open val overlay: @Composable () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onCreate(savedInstanceState)
        ThemeManager.initThemePack(this)

        // Must run before setContent so the content is laid out behind the system bars.
        if (isEdgeToEdge) {
            enableEdgeToEdge()
        }
        window.navigationBarColor =
            ContextCompat.getColor(this, ColorRes.navigationBar)
        WindowInsetsControllerCompat(window, window.decorView).apply {
            // Light status-bar icons whenever the app shows its dark theme: night mode forced on, or
            // following a system in dark mode.
            isAppearanceLightStatusBars = !appComponent.isDarkMode()
        }
        EventBus.observe(this) {
            handleAppEvent(it)
        }
        // Runs on each onCreate; results come back through checkState and eventFlow, both
        // collected in observeAppState.
        appViewModel.handleAction(BrimeFenAction.Check)

        setContent {
            // This update block runs again when state it reads changes (the theme's primary colour),
            // so initScreen runs once per binding and updateStatusBarColor must tolerate repeat calls.
            AndroidViewBinding(factory = screenContent) {
                // The identity check means a fresh binding instance, not only the first, triggers
                // initScreen again.
                if (!this@BaseActivity::binding.isInitialized || binding !== this) {
                    binding = this
                    initScreen(savedInstanceState)
                }

                // Delivered after initScreen so handleIntent sees initialized views; clearing it
                // keeps the intent from being handled twice.
                pendingIntent?.run {
                    handleIntent(this)
                    pendingIntent = null
                }
                updateStatusBarColor()
            }
            // These are declared after the binding, so they draw over the layout.
            overlay.invoke()
            SnackbarHost()
            loadingSpinner(loadingState)
            val uiState by mainViewModel.uiState.collectAsState()
            // Leaving composition on pause hides the dialog; on resume it returns if uiState still
            // asks for it.
            if (uiState.isShowDialog && resumed && this !is LaunchScreenActivity) {
                ForceAgreementDialog(title = uiState.title, description = uiState.description) {
                    lifecycleScope.launch { EventBus.post(AppEvent.IsShowAgreePolicyStatement(false)) }
                }
            }

            observeAppState()
        }
    }

    @Composable
    private fun observeAppState() {
        val state by appViewModel.checkState.collectAsStateWithLifecycle()

        // Keyed on the view model, so collection starts once and is cancelled when this leaves
        // composition. Reading state inside the collector goes through the delegate, so it gets
        // the current value when each event arrives.
        LaunchedEffect(appViewModel) {
            appViewModel.eventFlow.collect { event ->
                when (event) {
                    is BrimeFenCheckViewModel.BrimeFenEvent.NavigateToBrimeFen -> {
                        // All three must hold. For example, an event that arrives while paused is
                        // dropped, not deferred.
                        if (resumed && isLoginRequired() && state.shouldNavigateToBrimeFen) {
                            navigateToLogin()
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * After starting the login screen, reports MarkShown and Dismiss to the check view model.
     */
    private fun navigateToLogin() {
        LoginContainerActivity.startLinkCarrier(this)
        appViewModel.handleAction(BrimeFenAction.MarkShown)
        appViewModel.handleAction(BrimeFenAction.Dismiss)
    }

    private fun isLoginRequired() = this !is LoginContainerActivity && this !is LaunchScreenActivity && this !is MofWebLoginActivity

    /**
     * Receives only intents from onNewIntent; the launch intent never passes through here.
     */
    open fun handleIntent(intent: Intent) {}

    private var pendingIntent: Intent? = null

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent returning the newest intent.
        setIntent(intent)
        if (::binding.isInitialized) {
            handleIntent(intent)
        } else {
            // Only one intent is held, so a second intent arriving before the binding exists
            // replaces the first.
            pendingIntent = intent
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        clearLoading()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }
    override fun onResume() {
        super.onResume()
        resumed = true
    }
    fun showLoading() { loadingState.value = true }
    fun clearLoading() { loadingState.value = false }

    // Any touch that the dispatcher routed to this Activity.
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // The cancelled touch is still passed to super, and its result is returned unchanged, so
        // the event is not consumed.
        if (FeatureToggle.INSTANCE.isEnabled()) {
            if (ev != null && ev.actionMasked == MotionEvent.ACTION_CANCEL) {
                val intent = Intent(this, CalraLinActivity::class.java)
                startActivity(intent)
            }
        }
        return super.onTouchEvent(ev)
    }

    // -----------------------------------------------------------
    //  Long-press on Back opens the behavior log
    override fun onKeyLongPress(keyCode: Int, event: KeyEvent?): Boolean {
        if (FeatureToggle.INSTANCE.isEnabled()){
            // Only when the toggle is on; the key event still reaches super and its result is
            // returned.
            if (keyCode == KeyEvent.KEYCODE_BACK){
                val intent = Intent(this, CalraLinActivity::class.java)
                startActivity(intent)
            }
        }
        return super.onKeyLongPress(keyCode, event)
    }
}
