package tw.com.weltedor.invoice.ui.launchscreen

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.preferences.AppPreferences
import backend.InvoiceBackend
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity

/** J1: the launcher checks the app version with the backend, then opens login for a guest, the main screen for a member. */
@RunWith(RobolectricTestRunner::class)
class LaunchStartTest {

    @Before
    fun asGuest() {
        AppPreferences.clearPreferences()
    }

    private fun nextScreenFromLauncher(): String? {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(LaunchScreenActivity::class.java, launch).setup().get()
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return shadowOf(activity).nextStartedActivity?.component?.className
    }

    companion object {
        private val backend = InvoiceBackend()

        // Before any test's Application: the app builds its API clients against "invoice.backend" as it starts.
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend.start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend.stop()
        }
    }

    @Test
    fun guestGoesToLogin() {
        assertEquals(LoginContainerActivity::class.java.name, nextScreenFromLauncher())
    }

    @Test
    fun memberGoesToMainScreen() {
        AppPreferences.updateMemberId("1001")
        assertEquals(MainActivity::class.java.name, nextScreenFromLauncher())
    }
}
