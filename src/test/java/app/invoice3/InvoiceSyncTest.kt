/*
 * Robolectric tests of the InvoiceSyncManager held by LaunchScreenActivity, run against one
 * InvoiceBackend shared by the class and started before the Application. Each test logs the
 * carrier in through AuthRepository, starts a FetchSevenTerms action, and waits by idling the main
 * looper and sleeping, because the sync works on other threads. One test polls the database for
 * the stored invoice. The other uses three latches to hold the sync inside one listener's callback
 * while that listener is removed. After each test the database is closed, its singleton cleared
 * and its file deleted.
 */
package app.invoice3

import android.app.Application
import android.content.ComponentName
import android.os.Handler
import android.os.Messenger
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.api.MemberApi
import app.invoice.api.InvoiceSubmitRepository
import app.invoice.api.ScannerLogRepository
import app.invoice.repository.AuthRepository
import app.notification.StatusListener
import app.preferences.AppPreferences
import backend.InvoiceBackend
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.data.db.InvoiceDatabase
import tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenActivity
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.RetrofitProvider

/** J29: the sync engine the app injects fetches a member's invoices of the last terms into the local database. */
@RunWith(RobolectricTestRunner::class)
class InvoiceSyncTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    companion object {
        /** Started before the Application, whose start builds the app's API clients. */
        private val backend = InvoiceBackend()

        @JvmStatic @BeforeClass
        fun startBackend() {
            // A plain JVM prints an uncaught exception; Crashlytics, finding no default handler to pass it to, would exit the JVM.
            Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("Exception in thread \"${t.name}\""); e.printStackTrace() }
            backend.start()
        }

        @JvmStatic @AfterClass
        fun stopBackend() {
            // Runs once, after every test in the class.
            backend.stop()
        }
    }

    @Before
    fun setUp() {
        // Clears preferences so a previous test's login state does not carry over.
        AppPreferences.clearPreferences()
        backend.registerCarrier(phone = "0912345678", verifyCode = "8642", barcode = "/ABC1234")
        // The Firebase sessions library binds its lifecycle service, which Robolectric does not run: hand it a messenger.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"),
            Messenger(Handler(Looper.getMainLooper())).binder)
    }

    @After
    fun closeDatabase() {
        // Closes and clears the singleton, then deletes "invoice.db", so the next test's
        // getDatabase starts empty.
        val field = InvoiceDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as InvoiceDatabase?)?.close()
        field.set(null, null)
        app.deleteDatabase("invoice.db")
    }

    @Test
    fun syncStoresTheMembersInvoices() {
        // Uses the app's own term code for offset 0, so the invoice falls in a term the sync
        // fetches, as the assertion requires.
        val term = DateUtils.getRocYearMonthCode(0).toString()
        backend.issueInvoice("/ABC1234", InvoiceBackend.Invoice("EF24681357", term, "2026-01-05 18:00:00 +0800",
            260, "2468", "carrier", "/ABC1234", "Night market", "24681357", "restaurant"))
        val memberApi = RetrofitProvider.mdataRetrofit().create(MemberApi::class.java)
        // Logs in first, so the member is signed in when the sync starts.
        runBlocking { AuthRepository(InvoiceSubmitRepository(memberApi)).sendPhoneCode("0912345678", "8642") }

        // setup() takes the activity through create, start and resume, so its invoiceSyncManager
        // is in place.
        val launcher = Robolectric.buildActivity(LaunchScreenActivity::class.java).setup().get()
        launcher.invoiceSyncManager.handleAction(InvoiceSyncManager.SyncAction.FetchSevenTerms)
        val local = ScannerLogRepository(InvoiceDatabase.getDatabase(app).getProductDataPlanDao())
        var stored = emptyList<String>()
        // Up to 60 rounds of 50 ms, about 3 s. Each round runs what is posted to the main looper,
        // sleeps, and re-reads the database; once something is stored, the remaining rounds do
        // nothing.
        repeat(60) {
            if (stored.isEmpty()) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
                stored = runBlocking { local.loadAllInvoices() }.map { it.invoNo }
            }
        }
        // Exactly the one issued invoice must be stored.
        assertEquals(listOf("EF24681357"), stored)
    }

    /**
     * A screen leaves (its listener removed on the main thread) while the sync, on its own thread, is telling the
     * listeners its result: the listeners after it still hear the result.
     */
    @Test
    fun aListenerRemovedWhileTheSyncNotifiesLeavesTheOthersNotified() {
        backend.issueInvoice("/ABC1234", InvoiceBackend.Invoice("EF24681357", DateUtils.getRocYearMonthCode(0).toString(),
            "2026-01-05 18:00:00 +0800", 260, "2468", "carrier", "/ABC1234", "Night market", "24681357", "restaurant"))
        val memberApi = RetrofitProvider.mdataRetrofit().create(MemberApi::class.java)
        runBlocking { AuthRepository(InvoiceSubmitRepository(memberApi)).sendPhoneCode("0912345678", "8642") }
        val sync = Robolectric.buildActivity(LaunchScreenActivity::class.java).setup().get().invoiceSyncManager

        // notifying falls when the sync reaches leaving's callback, removed when the test has
        // removed leaving, and heard when staying gets the result.
        val notifying = CountDownLatch(1)
        val removed = CountDownLatch(1)
        val heard = CountDownLatch(1)
        val leaving = object : StatusListener {
            override fun onReset() {}
            override fun onStatus(message: String, msg: String?) {}
            // Holds the sync's thread inside this callback for up to 10 s, until the test has
            // removed this listener.
            override fun onLoadResult(invoiceLoadResult: InvoiceSyncManager.InvoiceLoadResult) {
                notifying.countDown()
                removed.await(10, TimeUnit.SECONDS)
            }
        }
        val staying = object : StatusListener {
            override fun onReset() {}
            override fun onStatus(message: String, msg: String?) {}
            override fun onLoadResult(invoiceLoadResult: InvoiceSyncManager.InvoiceLoadResult) = heard.countDown()
        }
        sync.addSyncListener(leaving)
        // Registered after leaving.
        sync.addSyncListener(staying)
        sync.handleAction(InvoiceSyncManager.SyncAction.FetchSevenTerms)
        // Up to 600 rounds of 50 ms, about 30 s, idling the main looper until the sync enters
        // leaving's callback.
        repeat(600) {
            if (notifying.count > 0) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }
        }
        assertTrue("the sync told no listener its result", notifying.count == 0L)
        // Removed on the test's thread while the sync's thread still waits inside leaving's
        // callback; only then is that callback released.
        sync.removeSyncListener(leaving)
        removed.countDown()
        // staying must still hear the result within 10 s, although a listener was removed while
        // the sync was notifying.
        assertTrue(heard.await(10, TimeUnit.SECONDS))
    }
}
