package tw.com.weltedor.invoice.ui.myitems

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.home.HomeEvent
import app.home.HomeScreen
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest

/** J20: My items opens from the home tab on the tickets the member holds, as the backend lists them. */
@RunWith(RobolectricTestRunner::class)
class MyItemsTicketsTest : AppJobTest() {

    companion object {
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

    @Test
    fun ticketsOfTheMemberAreListed() {
        signInMember()
        backend.tickets["1001"] = mutableListOf(JsonObject().apply {
            addProperty("id", 7); addProperty("product_id", 31); addProperty("title", "Coffee voucher")
            addProperty("image", ""); addProperty("created_at", 1765000000L); addProperty("status", "unfilled")
        })
        val main = launchMain()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickVoucher)
        settle()
        val activity = next<MyItemsActivity>(main)
        assertTrue(shownTexts(activity).toString(), waitForText(activity, "Coffee voucher"))
    }
}
