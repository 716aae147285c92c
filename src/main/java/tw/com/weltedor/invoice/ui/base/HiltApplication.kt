/*
 * Application that receives repositories and managers through injected lateinit fields and returns
 * them from AppBase's provide overrides. It also fills AppBase's setup hooks: it registers deep
 * links, initialises Totp with the application, and turns on crash collection tagged with the
 * device id. Reading any provide or hook method before injection has run throws
 * UninitializedPropertyAccessException.
 */
package tw.com.weltedor.invoice.ui.base

import app.brimefen.ForceAgreementManager
import deeplink.DeepLinkDispatcher
import app.di.AppBase
import javax.inject.Inject
import pi.connect.PiRepository
import app.preferences.AppPreferences
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.InvoiceRepository3 as VipCardRepository
import app.invoice3.InvoiceSyncManager
import totp.Totp
import tw.com.weltedor.invoice.util.CrashReporter

class HiltApplication : AppBase() {

    @Inject
    lateinit var invoiceRepo: InvoiceRepository

    @Inject
    lateinit var vipCardRepo: VipCardRepository

    @Inject
    lateinit var piManager: PiRepository

    @Inject
    lateinit var sessionManager: InvoiceSyncManager

    @Inject
    lateinit var forceAgreementManager: ForceAgreementManager

    @Inject
    lateinit var deepLinkRepository: DeepLinkDispatcher

    override fun provideVipCardRepository(): VipCardRepository = vipCardRepo

    override fun provideForceAgreementManager(): ForceAgreementManager = forceAgreementManager

    override fun providePiManager(): PiRepository = piManager

    override fun provideInvoiceRepository(): InvoiceRepository = invoiceRepo

    override fun initDeepLinks() {
        deepLinkRepository.register(this)
    }

    override fun initLibraries() {
        Totp.init(this)
    }

    override fun initCrashReporting() {
        CrashReporter.setCollectionEnabled(true)
        // Every crash report then carries the device id stored in AppPreferences.
        CrashReporter.setCustomKey2("deviceId", AppPreferences.getDeviceId())
    }

    override fun initExtras() {}
}
