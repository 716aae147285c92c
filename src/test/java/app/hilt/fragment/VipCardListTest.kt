package app.hilt.fragment

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.preferences.AppPreferences
import backend.InvoiceBackend
import com.google.gson.JsonObject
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

/** J15: the carrier tab's member-card page lists the member's cards from the backend in their saved order. */
@RunWith(RobolectricTestRunner::class)
class VipCardListTest {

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

    private fun card(ci: String, name: String, listNum: Int) = JsonObject().apply {
        addProperty("ci", ci)
        for (key in listOf("ctp", "cno", "unm", "uphn", "udesc", "cimg", "catename")) addProperty(key, "")
        addProperty("cnm", name); addProperty("btp", "code128"); addProperty("hexcode", "#FFFFFF")
        addProperty("listnum", listNum); addProperty("dpage", 0)
    }

    @Test
    fun cardsShowInTheirSavedOrder() {
        backend.members["1001"] = InvoiceBackend.Member("1001", "0912345678", "", "/AB12+CD")
        backend.tokens["token-1001"] = "1001"
        backend.vipCards["1001"] = linkedMapOf("1" to card("1", "Bookshop", 2), "2" to card("2", "Coffee", 1))
        AppPreferences.updateMemberId("1001")
        AppPreferences.accessToken = "token-1001"

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[VipCardViewModel::class.java]
        settle()

        assertEquals(listOf("Coffee", "Bookshop"), viewModel.getUiState().cardItems.map { it.cardName })
    }
}
