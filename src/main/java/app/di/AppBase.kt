package app.di

import app.brimefen.ForceAgreementManager
import app.invoice.repository.InvoiceRepository
import androidx.work.Configuration
import com.google.firebase.FirebaseApp
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder
import di.AppSingletonComponent
import di.ApplicationComponents
import pi.connect.PiRepository
import app.invoice.repository.InvoiceRepository3 as VipCardRepository
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.ui.base.HiltApplication

/**
 * The application's DI entry: builds the app's component (di/ApplicationComponents), injects the
 * application before the app body's onCreate runs, and hands the body what it asks of the graph.
 */
abstract class AppBase : BaseActivity2(), GeneratedComponentManagerHolder, Configuration.Provider {

    private val componentManager = ApplicationComponentManager {
        ApplicationComponents.builder().applicationModule(ApplicationContextModule(this)).build()
    }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    // WorkManager starts on first use with the default configuration where no start-up provider ran.
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        // The default Firebase app, which the libraries' init provider starts on a device.
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this)
        (generatedComponent() as AppSingletonComponent).injectHiltApplication(this as HiltApplication)
        super.onCreate()
    }

    abstract fun provideVipCardRepository(): VipCardRepository
    abstract fun provideForceAgreementManager(): ForceAgreementManager
    abstract fun providePiManager(): PiRepository
    abstract fun provideInvoiceRepository(): InvoiceRepository

    abstract fun initDeepLinks()
    abstract fun initLibraries()
    abstract fun initCrashReporting()
    abstract fun initExtras()

    override fun piManager(): PiRepository = providePiManager()
    override fun forceAgreementManager(): ForceAgreementManager = provideForceAgreementManager()
    override fun createInvoiceRepository(): InvoiceRepository = provideInvoiceRepository()
    override fun createVipCardRepository() = provideVipCardRepository()

    // The body's start hooks, in its order: observers, listeners, data, views.
    override fun initObservers() = initCrashReporting()
    override fun initListeners() = initDeepLinks()
    override fun initData() = initLibraries()
    override fun initViews() = initExtras()
}
