/*
 * Runs the launch screen. It reads where the app was opened from and any push-notification extras
 * from the intent, then asks the view model to check the app version. When the view model emits
 * GoToApp, the flow goes through three steps: a privacy-policy confirmation if the remote version
 * is newer than the saved one, then a biometric or device-credential prompt if fingerprint login
 * is enabled, and finally navigation. Navigation goes to the notification router, MainActivity or
 * LoginContainerActivity, and this activity then finishes. navigateFrom and firebaseExtras are set
 * during onCreate and read only when navigateNext runs.
 */
package tw.com.weltedor.invoice.ui.launchscreen

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import binding.BindingInflater
import app.dialog.showDialogState
import app.dialog.UpdateDialogs
import notification.NotificationRouter
import app.preferences.AppPreferences
import app.remoteconfig.InvoiceRemoteConfig
import app.invoice3.InvoiceSyncManager
import app.theme3.TermsSaveModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.resources2.AppEvent
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.databinding.ActivityLaunchScreenBinding
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.ui.privatepolicy.PrivatePolicyAndTermsDetailActivity
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.OpenTarget
import tw.com.weltedor.invoice.util.ToastUtil

class LaunchScreenActivity :
    LaunchScreenActivityBase() {

    @Inject lateinit var remoteConfigManager: InvoiceRemoteConfig
    @Inject lateinit var invoiceSyncManager: InvoiceSyncManager

    /**
     * Lazy, so the injected invoiceSyncManager is read on first use rather than while the activity
     * is being constructed, before injection has set it.
     */
    private val notificationRouter: NotificationRouter by lazy {
        NotificationRouter(invoiceSyncManager)
    }
    private val viewModel: LaunchScreenViewModel by viewModels()

    private var pendingQuery: String = ""
    private var firebaseExtras: Bundle? = null
    private var navigateFrom: OpenTarget = OpenTarget.DirectType

    /**
     * Supplies the view-binding inflate function that the base class uses to build this screen's
     * layout.
     */
    override val screenContent: BindingInflater<ActivityLaunchScreenBinding> =
        ActivityLaunchScreenBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        EventBus.observe(this, ::handlerAppEvent)

        // On a relaunch from recents the old extras would replay, so the intent is replaced. After
        // that, navigateFrom falls back to DirectType and no notification extras are found.
        if ((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            intent = Intent() // clear the intent so that it won't be reused
        }

        navigateFrom = intent.extras?.let {
            // The typed getParcelable overload exists only from API 33. Older versions need the
            // deprecated untyped call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("LAUNCH_APP_FROM", OpenTarget::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<OpenTarget>("LAUNCH_APP_FROM")
            }
        } ?: OpenTarget.DirectType

        intent.getBundleExtra("FIREBASE_NOTIFICATION_EXTRAS")?.let { firebaseExtras = it }

        // A non-null result from the FCM intent parser replaces any bundle read just above, so it
        // wins when both are present.
        DeepLinkHandler.fromFcmIntent(intent)?.let { firebaseExtras = it }

        viewModel.checkAppVersion()
        // flowWithLifecycle stops collection when the activity drops below STARTED and restarts it
        // on return. Navigation and clipboard events are therefore handled only while the screen
        // is visible.
        lifecycleScope.launch {
            viewModel.eventFlow
                .flowWithLifecycle(lifecycle)
                .collect { event ->
                    when (event) {
                        is LaunchScreenViewModel.UiEvent.GoToApp -> checkPrivacyUpdate()
                        is LaunchScreenViewModel.UiEvent.OpenGooglePlayStore -> {
                            startActivity(
                                Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id=tw.com.weltedor.invoice")
                                )
                            )
                        }

                        is LaunchScreenViewModel.UiEvent.CopyBarcode -> {
                            val clip = ClipData.newPlainText(null, event.barcode)
                            // The manager is nullable, so the copy is silently skipped when no
                            // clipboard service is available.
                            clipboardManager?.setPrimaryClip(clip)
                        }
                    }
                }
        }
    }

    override fun initScreen(savedInstanceState: Bundle?) {
        // Lets content draw behind the system bars. The listener below then makes the navigation
        // bar transparent.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, _ ->
            with(window) {
                navigationBarColor = Color.TRANSPARENT
            }
            // Returning CONSUMED stops child views from receiving these insets.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingQuery.isNotBlank()) {
            logPendingEvent(pendingQuery)
        }
    }

    private fun logPendingEvent(event: String) {
        logEvent(event)
        pendingQuery = event
    }

    private fun checkPrivacyUpdate() {
        val privacy = AppPreferences
        // Shows the policy only for a signed-in member whose remote policy version is higher than
        // the saved one. For example, remote 3 against saved 2 shows the policy, while 2 against 2
        // goes straight on.
        if (privacy.hasMemberId() && remoteConfigManager.getPrivacyPolicy() != null &&
            remoteConfigManager.getPrivacyPolicy()!!.getVersion() > privacy.getTerms().getVersionValue()
        ) {
            showPrivacyPolicy()
        } else {
            verifyFingerprintOrEnter()
        }
    }

    private fun showPrivacyPolicy() {
        PrivatePolicyAndTermsDetailActivity.launchForResult(
            context = this,
            launch = policyLauncher,
            type = PrivatePolicyAndTermsDetailActivity.ScreenType.CONFIRM,
            source = PrivatePolicyAndTermsDetailActivity.EventSource.LAUNCH_SCREEN,
        )
    }

    private fun verifyFingerprintOrEnter() {
        // When fingerprint is enabled but isSystemCapable() is false, the app shows an error
        // toast and closes instead of continuing.
        if (AppPreferences.isFingerPrintEnabled) {
            if (viewModel.isSystemCapable()) {
                startFingerprintAuth()
            } else {
                ToastUtil.show(this, getString(R.string.fingerprint_error))
                finish()
            }
        } else {
            navigateNext()
        }
    }

    private fun startFingerprintAuth() {
        // Because DEVICE_CREDENTIAL is allowed alongside weak biometrics, the user can fall back
        // to a PIN, pattern or password. For that reason no negative button is set.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(
                getString(R.string.fingerprint_title)
            )
            .setSubtitle(
                getString(R.string.fingerprint_subtitle)
            )
            .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_WEAK or BiometricManager.Authenticators.DEVICE_CREDENTIAL)
            .build()

        val executor = ContextCompat.getMainExecutor(this)
        val promptCallback = object : BiometricPrompt.AuthenticationCallback() {
            // Any error, including the user cancelling, finishes the activity without entering the
            // app.
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                logEvent("fingerprint_fail")
                finish()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                logEvent("fingerprint_pass")
                navigateNext()
            }
        }
        // Callbacks run on the main executor, so navigateNext and finish are called on the UI
        // thread.
        BiometricPrompt(this, executor, promptCallback).authenticate(promptInfo)
    }

    private fun navigateNext() {
        firebaseExtras?.let {
            // Notification extras take priority: the router picks the destination, and the member
            // check and launch-source analytics below are skipped.
            notificationRouter.route(this, it, finishCurrent = true)
        } ?: run {
            val cls = if (AppPreferences.hasMemberId()) {
                MainActivity::class.java
            } else {
                LoginContainerActivity::class.java
            }

            val intent = Intent(this, cls).apply {
                // CLEAR_TOP with NEW_TASK clears any existing activities above the destination in
                // its task.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            }.also {
                Analytics.logLaunchSource(navigateFrom.getType())
            }

            startActivity(intent)
        }

        // Runs on both branches, so the custom transition and finish apply after routing as well
        // as after a direct start.
        overridePendingTransition(R.anim.enter, R.anim.exit)
        finish()
    }

    private fun handlerAppEvent(event: AppEvent) {
        when (event) {
            is AppEvent.DeepLinkIntent -> {
                // Only changes what the analytics call in navigateNext logs. onCreate assigns
                // navigateFrom from the intent after registering this handler, so it only matters
                // if it runs after that assignment.
                navigateFrom = OpenTarget.LinkType
            }

            else -> Unit
        }
    }

    /**
     * Registered as a property initializer because result launchers have to be registered before
     * the activity reaches STARTED.
     */
    private val policyLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            if (res.resultCode == RESULT_OK) {
                // The accepted version and tag are saved, so checkPrivacyUpdate will not ask again
                // until the remote version rises. A result other than RESULT_OK leaves the screen
                // where it is.
                remoteConfigManager.getPrivacyPolicy()?.let {
                    AppPreferences.setTerms(
                        TermsSaveModel(
                            version = it.getVersion(),
                            code = it.getTag(),
                            status = 404,
                        )
                    )
                }
                verifyFingerprintOrEnter()
            }
        }

    /**
     * Composable drawn over the layout. It shows the update dialog and any general dialog driven
     * by the view model's state flows.
     */
    override val overlay: @Composable () -> Unit = {
        val updateDialog by viewModel.uiStateFlow.collectAsState()
        UpdateDialogs.UpdateAppDialog(updateDialog)

        val dialogState by viewModel.dialogStateFlow.collectAsState()
        showDialogState(dialogState)
    }

    private val clipboardManager: ClipboardManager? by lazy {
        // The safe cast yields null instead of throwing if the service is missing or of another
        // type.
        getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    }

    companion object {
        /**
         * Entry point for other screens. The extras bundle is attached only for PushType, so any
         * other source reaches onCreate with no notification extras, whatever is passed in.
         */
        fun start(
            context: Context,
            openFromWho: OpenTarget = OpenTarget.DirectType,
            extras: Bundle? = null,
        ) {
            val i = Intent(context, LaunchScreenActivity::class.java).apply {
                putExtra("LAUNCH_APP_FROM", openFromWho)
                if (openFromWho == OpenTarget.PushType) {
                    putExtra("FIREBASE_NOTIFICATION_EXTRAS", extras)
                }
            }
            context.startActivity(i)
        }
    }
}
