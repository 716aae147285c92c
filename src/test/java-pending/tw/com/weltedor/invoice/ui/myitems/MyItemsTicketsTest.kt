package tw.com.weltedor.invoice.ui.myitems

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.home.HomeEvent
import app.home.HomeScreen
import app.preferences.AppPreferences
import app.resources2.ResourceIds2
import app.resources2.ThemePack
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest

/** J20: My items opens from the home tab on the tickets the member holds, as the backend lists them; a bought theme is applied. */
@RunWith(RobolectricTestRunner::class)
class MyItemsTicketsTest : AppJobTest() {

    companion object {
        private val THEME_COLOURS = listOf("colorContentInverseBrand", "colorContentFixedBrand", "colorContentBrandDefault",
            "colorContentBrandHover", "colorContentBrandActive", "colorContentBrandBold", "colorContentBrandSubtle",
            "colorBackgroundBrandDefault", "colorBackgroundBrandHover", "colorBackgroundBrandActive", "colorBackgroundBrandSubtlest",
            "colorBackgroundBrandSubtle", "colorBackgroundBrandBold", "colorBackgroundBrandBoldest", "colorBorderBrand")

        /** The semantics nodes of the activity's compose screens. */
        private fun nodes(activity: Activity): List<SemanticsNode> {
            val nodes = mutableListOf<SemanticsNode>()
            fun node(n: SemanticsNode) {
                nodes.add(n)
                n.children.forEach { node(it) }
            }
            fun view(v: View) {
                if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
                if (v is ViewGroup) for (i in 0 until v.childCount) view(v.getChildAt(i))
            }
            view(activity.window.decorView)
            return nodes
        }

        /** The texts the activity's compose screens show now. */
        fun shownTexts(activity: Activity): List<String> =
            nodes(activity).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

        /** Taps the control showing [text]. */
        fun tap(activity: Activity, text: String) {
            var n: SemanticsNode? = nodes(activity).first { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            while (n!!.config.getOrNull(SemanticsActions.OnClick) == null) n = n.parent
            n.config[SemanticsActions.OnClick].action!!.invoke()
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
    fun ticketsAreListedAndABoughtThemeIsApplied() {
        signInMember()
        // a bought theme: its file holds the brand colours (ARGB hex) for light and dark mode
        backend.themes["1001"] = mutableListOf(JsonObject().apply {
            addProperty("id", 8); addProperty("product_id", 41); addProperty("title", "Blue theme")
            addProperty("image", ""); addProperty("created_at", 1765000000L)
            add("pack", JsonObject().apply {
                for (name in THEME_COLOURS) add(name, JsonObject().apply { addProperty("lightMode", "ff112233"); addProperty("darkMode", "ff445566") })
            })
        })
        backend.tickets["1001"] = mutableListOf(JsonObject().apply {
            addProperty("id", 7); addProperty("product_id", 31); addProperty("title", "Coffee voucher")
            addProperty("image", ""); addProperty("created_at", 1765000000L); addProperty("status", "unfilled")
        })
        val main = launchMain()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickVoucher)
        settle()
        val activity = next<MyItemsActivity>(main)
        assertTrue(shownTexts(activity).toString(), waitForText(activity, "Coffee voucher"))

        assertTrue(waitForText(activity, "Blue theme"))
        tap(activity, activity.getString(ResourceIds2.themeApplyButtonText))
        assertTrue(waitForText(activity, activity.getString(ResourceIds2.btnApplied)))
        val applied = Gson().fromJson(AppPreferences.appliedTheme, ThemePack::class.java)
        assertEquals(41, applied.themeId)
        assertEquals("ff112233", applied.colorContentBrandDefault._lightMode)
    }
}
