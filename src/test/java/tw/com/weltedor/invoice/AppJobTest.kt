package tw.com.weltedor.invoice

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import app.network.result.ResultCache
import app.preferences.AppPreferences
import backend.InvoiceBackend
import com.google.gson.JsonObject
import com.facebook.internal.FacebookInitProvider
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.junit.After
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.data.db.InvoiceDatabase
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.book.ComposeScreen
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

        /**
         * Taps [view] as a finger does: one that a finger can't reach (not shown, or measured 0x0) fails the test, as
         * ComposeScreen.click fails on a disabled element.
         */
        @JvmStatic
        fun tap(view: View) {
            val name = if (view.id == View.NO_ID) view.javaClass.simpleName else view.resources.getResourceEntryName(view.id)
            check(view.isShown) { "$name is not shown: no finger reaches it" }
            check(view.width > 0 && view.height > 0) { "$name measures ${view.width}x${view.height}: no finger reaches it" }
            view.performClick()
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

    /**
     * What Android does as the app's process starts and the host doesn't: it creates the manifest's start-up providers
     * (Facebook's init provider; androidx.startup's, whose ProcessLifecycleInitializer ties the process lifecycle to
     * the Application, so that lifecycle starts and resumes with the first screen shown and the app body's
     * AppLifecycleObserver runs its start). The host keeps one process lifecycle per JVM: each test gets it as a new
     * process has it, no screen started, holding only this Application's observer. (WorkManager, the provider's other
     * initializer, starts on first use from the Application's Configuration.Provider, once per JVM.)
     */
    @Before
    fun startProcess() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "tw.com.weltedor.invoice.FacebookInitProvider")
        val process = newProcessLifecycle()
        val app = BaseActivity2.getInstance()
        val observer = BaseActivity2::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(app)
        process.lifecycle.addObserver((observer as Lazy<*>).value as LifecycleObserver)
        ProcessLifecycleOwner::class.java.getDeclaredMethod("attach\$lifecycle_process_release", Context::class.java)
            .apply { isAccessible = true }.invoke(process, app)
    }

    /** The process lifecycle as a new process has it: no screen started, no observer. */
    private fun newProcessLifecycle(): ProcessLifecycleOwner {
        val process = ProcessLifecycleOwner.get() as ProcessLifecycleOwner
        fun field(name: String) = ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }
        field("registry").set(process, LifecycleRegistry(process))
        for ((name, value) in listOf("startedCounter" to 0, "resumedCounter" to 0, "pauseSent" to true, "stopSent" to true))
            field(name).set(process, value)
        return process
    }

    /** The app's InvoiceDatabase stays open per process: forget it so one test's rows don't reach the next. */
    @After
    fun forgetDatabase() {
        // Its screens' windows close as the process ends, and each Compose host's recomposer stops with its window;
        // else they live on in the JVM and, with the dispatcher restarted, every earlier test's screens run frames.
        val windows = Class.forName("android.view.WindowManagerGlobal").run { getMethod("getInstance").invoke(null) }
        for (view in ComposeScreen.windows()) if (view in ComposeScreen.windows()) // a screen's dialogs close with it
            windows.javaClass.getMethod("removeView", View::class.java, Boolean::class.java).invoke(windows, view, true)
        // Work still queued on the main looper is dropped when the next test resets it; Compose's main dispatcher
        // would then wait for it forever (no later test's effects or recompositions would run). Let it run now.
        settle(5)
        newProcessLifecycle() // the process ends: a later class's Application starts with no screen shown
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

    /** Lets the app run until [done] holds (the backend answers on other threads; the host may be slow), at most ~55 s. */
    fun settleUntil(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            settle(5)
            Thread.sleep(50)
        }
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

    /** The backend's backup_onboarding setting offers the MOF web login page (https://mof.example/login). */
    fun offerMofWebLogin() {
        backend.settings["backup_onboarding"] = JsonObject().apply {
            addProperty("is_enabled", true)
            add("content", JsonObject().apply {
                addProperty("login_url", "https://mof.example/login"); addProperty("login_javascript", "")
                for (key in listOf("apply_url", "apply_javascript", "forgot_password_url", "forgot_password_javascript")) addProperty(key, "")
            })
        }
    }

    /** Starts the app's launcher activity as the home screen does. */
    fun startLauncher(): Activity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        return Robolectric.buildActivity(
            LaunchScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName),
        ).setup().get()
    }

    /** Starts the launcher and follows it to the screen it opens (MainActivity for a member, login for a guest). */
    fun launch(): Activity = next(startLauncher())

    /** The main screen, reached from the launcher as a signed-in member. */
    fun launchMain(): MainActivity = launch() as MainActivity

    /**
     * Builds and shows the activity that [from] started last (the way the user's tap goes on), letting the app run
     * until [from] starts it (up to 30 s: a busy machine runs the launcher's checks slowly).
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T {
        val end = System.currentTimeMillis() + 30_000
        var started = shadowOf(from).nextStartedActivity
        while (started == null && System.currentTimeMillis() < end) {
            settle(1)
            started = shadowOf(from).nextStartedActivity
        }
        val intent = started ?: error("${from.javaClass.simpleName} started no screen")
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get().also { settle() }
    }
}
