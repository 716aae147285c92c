package tw.com.weltedor.invoice.ui.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.lifecycle.ProcessLifecycleOwner
import app.analytics.Analytics
import app.base.BaseApplication
import app.di.AppLifecycleObserver
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.InvoiceRepository3
import app.logout.LogoutHandler
import app.network.result.ResultCache
import app.preferences.AppPreferences
import app.resources2.ThemePack
import app.theme3.ThemeMode
import com.google.firebase.auth.FirebaseAuth
import di.DiComponent
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.util.ThemeManager

/**
 * This extends BaseApplication, so onCreate runs once per process, before any activity starts.
 */
abstract class BaseActivity2 : BaseApplication(), CameraXConfig.Provider, DiComponent {
    // Repository that handles invoice-related data operations
    private lateinit var invoiceRepository: InvoiceRepository
    /**
     * Both repositories are lateinit and set in onCreate. Logging out before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var vipCardRepository: InvoiceRepository3

    // Lazy initialization for ViewModel
    private val viewModel: AppLifecycleObserver by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createViewModel() }

    /**
     * instance is set in onCreate. Calling getInstance, getAppContext or isLoggedIn before then
     * throws UninitializedPropertyAccessException.
     */
    companion object {
        // Static reference to initiate passing the instance.
        private lateinit var instance: BaseActivity2

        private val TAG: String = BaseActivity2::class.java.simpleName

        // Singleton access point for the BaseActivity instance.
        fun getInstance(): BaseActivity2 {
            return instance
        }

        // Provides the application's context.
        fun getAppContext(): Context {
            return getInstance().applicationContext
        }

        /**
         * Returns whether the user is logged in, as reported by the lifecycle observer.
         */
        fun isLoggedIn(): Boolean {
            // viewModel is lazy, but onCreate already creates it when it registers the lifecycle
            // observer.
            return getInstance().viewModel.isStarted
        }
    }

    // Function to create ViewModel dependencies (normally uses Dependency Injection - DI).
    private fun createViewModel(): AppLifecycleObserver {
        return AppLifecycleObserver(piManager(), forceAgreementManager())
    }

    // This method is called when the application starts.
    override fun onCreate() {
        super.onCreate()

        // Store the instance of BaseActivity for global access.
        instance = this

        // Initialize the invoice repository for handling invoices.
        invoiceRepository = createInvoiceRepository()
        // Repositories are assigned before the init hooks run.
        vipCardRepository = createVipCardRepository()

        // Register the ViewModel with the process lifecycle to observe app states like start/stop.
        ProcessLifecycleOwner.get().lifecycle.addObserver(viewModel)

        // Set the appropriate night mode based on user preferences.
        AppCompatDelegate.setDefaultNightMode(
            ThemeMode.toNightModeValue(AppPreferences.nightModeSetting)
        )

        // Initialize application ViewModels, listeners, and other necessary data.
        initObservers()
        // The hooks run in a fixed order: observers, listeners, data, then views.
        initListeners()
        initData()
        initViews()
    }

    // Abstract methods to be implemented in subclasses for initialization purposes.
    abstract fun initViews()
    abstract fun initObservers()
    abstract fun initData()
    abstract fun initListeners()

    /**
     * Provides configuration for CameraX initialization.
     * @return CameraXConfig with default camera settings.
     */
    override fun getCameraXConfig(): CameraXConfig {
        // CameraX asks the Application for this provider when it initializes. This selects the
        // Camera2 backend.
        return Camera2Config.defaultConfig()
    }

    fun getSettings(): ThemePack {
        return ThemeManager.getThemeConfig()
    }

    /**
     * Function to check whether dark mode should be used based on the user's preference
     * or the device's current theme settings.
     * @return true if dark mode is enabled, false otherwise.
     */
    fun isDarkMode(): Boolean {
        // This when is an expression with no else branch, so every new ThemeMode value needs a
        // branch here.
        return when (AppPreferences.nightModeSetting) {
            ThemeMode.MODE_NIGHT_YES -> true
            ThemeMode.MODE_NIGHT_NO -> false
            ThemeMode.SYSTEM_DEFAULT -> {
                // Check the system's current UI mode for dark theme.
                val currentNightMode = getAppContext().resources.configuration.uiMode and
                        // uiMode packs type and night bits together. The mask keeps only the night
                        // bits.
                        Configuration.UI_MODE_NIGHT_MASK
                currentNightMode == Configuration.UI_MODE_NIGHT_YES
            }
        }
    }

    fun logoutAndRedirect() {
        // The session is cleared before the redirect, so the login screen starts with no user
        // data.
        clearSession()

        LogoutHandler.onLogout(this)

        // Redirect to the LoginContainerActivity.
        val intent = Intent(this, LoginContainerActivity::class.java).apply {
            // NEW_TASK is required when starting an activity from an Application context.
            // CLEAR_TASK removes existing activities, so Back cannot return to signed-in screens.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
    }

    /**
     * Sets the night mode (light/dark) as per user preferences.
     * @param nightModeSetting The selected night mode.
     */
    fun setNightMode(nightModeSetting: ThemeMode) {
        // This applies the mode to all activities, but it does not save the choice. onCreate reads
        // the mode back from AppPreferences.
        AppCompatDelegate.setDefaultNightMode(ThemeMode.toNightModeValue(nightModeSetting))
    }

    /**
     * Clears all session data, including Firebase authentication,
     * stored invoices, and user preferences.
     */
    private fun clearSession() {
        try {
            // FirebaseAuth.getInstance throws IllegalStateException when Firebase is not
            // initialized. Catching it lets the local clearing below still run.
            FirebaseAuth.getInstance().signOut() // Sign out from Firebase
        } catch (e: IllegalStateException) {
            e.printStackTrace() // Print error details if sign-out fails
        }
        invoiceRepository.clearAllInvoices() // Clear all invoices from repository
        vipCardRepository.clearLocal()
        AppPreferences.clearPreferences() // Clear user preferences

        // Clear the cache
        ResultCache.clear()
        Analytics.reset()
        // The theme is reset only after preferences are cleared, so it starts from defaults.
        ThemeManager.initWithDefaults(getAppContext())
    }
}
