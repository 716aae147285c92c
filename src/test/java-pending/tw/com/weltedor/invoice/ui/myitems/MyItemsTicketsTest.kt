package tw.com.weltedor.invoice.ui.myitems

import android.app.Activity
import android.os.Looper
import android.view.View
import java.time.Duration
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.preferences.AppPreferences
import backend.InvoiceBackend
import com.google.gson.JsonObject
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J20: My items opens on the tickets the member holds, as the backend lists them. */
@RunWith(RobolectricTestRunner::class)
class MyItemsTicketsTest {

    companion object {
        // started before the Application, whose start builds the API clients on the backend's address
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

        /** The texts the activity's compose screens show now. */
        fun shownTexts(activity: Activity): List<String> {
            val texts = mutableListOf<String>()
            fun node(n: SemanticsNode) {
                n.config.getOrNull(SemanticsProperties.Text)?.forEach { texts.add(it.text) }
                n.children.forEach { node(it) }
            }
            fun view(v: View) {
                if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
                if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
            }
            view(activity.window.decorView)
            return texts
        }

        /** Runs the main thread until the screen shows [text] (the backend answers on other threads). */
        fun waitForText(activity: Activity, text: String): Boolean {
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (text in shownTexts(activity)) return true
                Thread.sleep(100)
            }
            return false
        }
    }

    @Before
    fun signedInMember() {
        // Firebase sessions' service does not bind under the host, and Crashlytics' handler ends the JVM on
        // that background failure: report such failures instead
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("uncaught in ${t.name}: $e") }
        AppPreferences.clearPreferences()
        val member = InvoiceBackend.Member("1001", "0912345678", "", "/ABC1234")
        backend.members[member.id] = member
        backend.tokens["token-1001"] = member.id
        AppPreferences.updateMemberId(member.id)
        AppPreferences.accessToken = "token-1001"
    }

    @Test
    fun ticketsOfTheMemberAreListed() {
        backend.tickets["1001"] = mutableListOf(JsonObject().apply {
            addProperty("id", 7); addProperty("product_id", 31); addProperty("title", "Coffee voucher")
            addProperty("image", ""); addProperty("created_at", 1765000000L); addProperty("status", "unfilled")
        })
        val activity = Robolectric.buildActivity(MyItemsActivity::class.java).setup().get()
        assertTrue(shownTexts(activity).toString(), waitForText(activity, "Coffee voucher"))
    }
}
