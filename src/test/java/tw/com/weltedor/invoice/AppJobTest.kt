package tw.com.weltedor.invoice

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.test.core.app.ApplicationProvider
import app.network.result.ResultCache
import app.preferences.AppPreferences
import backend.InvoiceBackend
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.data.db.InvoiceDatabase
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenActivity

/**
 * Base of the job tests: each runs the app from its launcher against the stand-in backend (stubs/server).
 * The Application builds its API clients from "invoice.backend" before @Before, so the backend starts in @BeforeClass.
 */
abstract class AppJobTest {

    companion object {
        lateinit var backend: InvoiceBackend

        /** Exceptions no thread of the app caught; a test fails on them (the app would crash). */
        val uncaught = mutableListOf<Throwable>()

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // On a device the platform's handler ends the app; on the host Crashlytics would exit the JVM instead.
            Thread.setDefaultUncaughtExceptionHandler { thread, error ->
                System.err.println("uncaught in $thread: ${error.stackTraceToString()}")
                synchronized(uncaught) { uncaught += error }
            }
            backend = InvoiceBackend().apply { start() }
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend.stop()
        }
    }

    @Before
    fun clearPreferences() {
        AppPreferences.clearPreferences()
        ResultCache.clear() // the repositories' reply caches live per process, as a fresh start has them
        synchronized(uncaught) { uncaught.clear() }
        restartComposeDispatcher()
    }

    /**
     * Compose's AndroidUiDispatcher.Main is one per JVM: a dispatch it had posted when Robolectric dropped an earlier
     * test's looper queue (a class that doesn't drain it, as [forgetDatabase] does) leaves it waiting for ever (no
     * effect, event or recomposition runs again); let it post anew.
     */
    private fun restartComposeDispatcher() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        for (flag in listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch"))
            AndroidUiDispatcher::class.java.getDeclaredField(flag).apply { isAccessible = true }.setBoolean(main, false)
    }

    /** The app's InvoiceDatabase stays open per process: forget it so one test's rows don't reach the next. */
    @After
    fun forgetDatabase() {
        // Work still queued on the main looper is dropped when the next test resets it; Compose's main dispatcher
        // would then wait for it forever (no later test's effects or recompositions would run). Let it run now.
        settle(5)
        synchronized(uncaught) { uncaught.firstOrNull() }?.let { throw AssertionError("the app crashed", it) }
        val field = InvoiceDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
        (field.get(null) as InvoiceDatabase?)?.close()
        field.set(null, null)
        ApplicationProvider.getApplicationContext<Application>().deleteDatabase("invoice.db")
    }

    /** Lets the main looper (its clock moving 50 ms a round) and the app's background work run. */
    fun settle(rounds: Int = 40) = repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }

    /** A member signed in on this device, with a carrier (mobile barcode) the backend knows. */
    fun signInMember(phone: String = "0912345678", barcode: String = "/AB12+CD"): InvoiceBackend.Member {
        backend.registerCarrier(phone, "A1B2", barcode)
        val member = InvoiceBackend.Member("1001", phone, "", barcode)
        backend.members["1001"] = member
        backend.tokens["token-1001"] = "1001"
        AppPreferences.updateMemberId("1001")
        AppPreferences.accessToken = "token-1001"
        AppPreferences.barcode = barcode
        return member
    }

    /** Starts the app's launcher activity as the home screen does. */
    fun startLauncher(): Activity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        return Robolectric.buildActivity(
            LaunchScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName),
        ).setup().get().also { settle() }
    }

    /** Starts the launcher and follows it to the screen it opens (MainActivity for a member, login for a guest). */
    fun launch(): Activity = next(startLauncher())

    /** The main screen, reached from the launcher as a signed-in member. */
    fun launchMain(): MainActivity = launch() as MainActivity

    /** Builds and shows the activity that [from] started last (the way the user's tap goes on). */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started no screen")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }
}
