package app.carrier.invoice

import android.os.Looper
import android.widget.TextView
import app.preferences.AppPreferences
import backend.InvoiceBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.MainActivity

/** J14: a member opens the carrier tab of the main screen and sees their mobile barcode. */
@RunWith(RobolectricTestRunner::class)
class CarrierTabTest {

    companion object {
        // The Application and its API clients start before @Before: the backend must be up first.
        private val backend = InvoiceBackend()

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

    @Before
    fun clearPreferences() {
        AppPreferences.clearPreferences()
        // The host binds Firebase Sessions' lifecycle service with a null binder; the NPE that gives on a
        // Firebase thread must not reach Crashlytics' handler, which ends the JVM.
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    private fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    @Test
    fun carrierTabShowsTheMemberBarcode() {
        backend.registerCarrier("0912345678", "A1B2", "/AB12+CD")
        backend.members["1001"] = InvoiceBackend.Member("1001", "0912345678", "", "/AB12+CD")
        backend.tokens["token-1001"] = "1001"
        AppPreferences.updateMemberId("1001")
        AppPreferences.accessToken = "token-1001"
        AppPreferences.barcode = "/AB12+CD"
        AppPreferences.setProfileMemberNames("8585", "Some charity")

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_carrier
        settle()

        assertEquals("手機條碼：/AB12+CD", activity.findViewById<TextView>(R.id.barcode_text)!!.text.toString())
    }
}
