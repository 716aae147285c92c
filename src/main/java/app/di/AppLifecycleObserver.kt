package app.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import pi.connect.PiRepository
import app.brimefen.ForceAgreementManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import tw.com.weltedor.invoice.util.InvoiceLogger

/**
 * AppLifecycleObserver is responsible for observing app lifecycle changes
 * and handling actions that need to be performed when the app starts or stops.
 */
class AppLifecycleObserver(
    private val piManager: PiRepository,
    private val forceAgreementManager: ForceAgreementManager
) : DefaultLifecycleObserver {

    /**
     * True from onStart until the next onStop; only this class can change it.
     */
    var isStarted = false
        private set

    /**
     * Cleared by the first onStart and never set back, so only one start per instance skips the
     * agreement check.
     */
    private var firstStart = true

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        isStarted = true
        // The agreement check runs before the SDK is set up and uploading starts.
        checkAgreement()
        piManager.initSdk()
        InvoiceLogger.startUploading()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        isStarted = false
        InvoiceLogger.startUploading()
    }

    // The check is skipped on the very first start and runs on every later one.
    private fun checkAgreement() {
        if (!firstStart) {
            forceAgreementManager.checkForceAgreement(CoroutineScope(Dispatchers.Main))
        } else {
            firstStart = false
        }
    }
}
