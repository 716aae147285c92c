package tw.com.weltedor.invoice.ui.donation

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.preferences.AppPreferences
import backend.InvoiceBackend
import java.time.Duration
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

/** J13: the organizations come from the backend, typing filters them, choosing one saves the default donation code. */
@RunWith(RobolectricTestRunner::class)
class DonationOrganizationsTest {

    @Before
    fun clearPreferences() {
        AppPreferences.clearPreferences()
        backend.donationOrganizations += listOf("25885" to "伊甸基金會", "8957" to "家扶基金會")
    }

    companion object {
        // The app's API clients read the backend's address when the Application starts, before @Before.
        private val backend = InvoiceBackend()

        @JvmStatic @BeforeClass
        fun startBackend() {
            // Under Robolectric the Firebase sessions service binds with no binder and its background send
            // throws; Crashlytics then exits the JVM unless a default handler is there to pass it on to.
            Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in $t: $e") }
            backend.start()
        }

        @JvmStatic @AfterClass
        fun stopBackend() {
            backend.stop()
        }
    }

    private fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(50)
    }

    @Test
    fun searchAndChooseTheDefaultDonationOrganization() {
        val activity = Robolectric.buildActivity(DonationOrganizationsActivity::class.java).setup().get()
        settle()
        val viewModel = ViewModelProvider(activity)[DonationViewModel::class.java]
        fun shown() = viewModel.uiStateFlow.value.organizations.filterIsInstance<DonationOrganizationUiModel.Organization>()
        assertEquals(listOf("25885", "8957"), shown().map { it.code })

        viewModel.handleAction(DonationAction.OnTextChanged(" 家扶 "))
        settle()
        assertEquals(listOf(DonationOrganizationUiModel.Organization("8957", "家扶基金會")), shown())

        viewModel.handleAction(DonationAction.ItemClick("8957", "家扶基金會"))
        settle()
        assertEquals("8957", AppPreferences.profileMemberDno)
        assertTrue(activity.isFinishing)
    }
}
