package tw.com.weltedor.invoice.ui.myitems

import android.app.Activity
import app.home.HomeEvent
import app.home.HomeScreen
import app.preferences.AppPreferences
import app.resources2.ResourceIds2
import app.resources2.ThemePack
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.book.ComposeScreen

/** J20: My items opens from the home tab on the tickets the member holds, as the backend lists them; a bought theme is applied. */
@RunWith(RobolectricTestRunner::class)
class MyItemsTicketsTest : AppJobTest() {

    companion object {
        private val THEME_COLOURS = listOf("colorContentInverseBrand", "colorContentFixedBrand", "colorContentBrandDefault",
            "colorContentBrandHover", "colorContentBrandActive", "colorContentBrandBold", "colorContentBrandSubtle",
            "colorBackgroundBrandDefault", "colorBackgroundBrandHover", "colorBackgroundBrandActive", "colorBackgroundBrandSubtlest",
            "colorBackgroundBrandSubtle", "colorBackgroundBrandBold", "colorBackgroundBrandBoldest", "colorBorderBrand")

        /** A bought theme, "Blue theme" (product 41): its file holds the brand colours (ARGB hex) for light and dark mode. */
        fun blueTheme() = JsonObject().apply {
            addProperty("id", 8); addProperty("product_id", 41); addProperty("title", "Blue theme")
            addProperty("image", ""); addProperty("created_at", 1765000000L)
            add("pack", JsonObject().apply {
                for (name in THEME_COLOURS) add(name, JsonObject().apply { addProperty("lightMode", "ff112233"); addProperty("darkMode", "ff445566") })
            })
        }
    }

    /** Runs the app until the screen (laid out, so its lists compose their rows) shows [text]; the backend answers on other threads. */
    private fun shows(activity: Activity, text: String): Boolean {
        repeat(100) {
            if (text in ComposeScreen.texts(activity.window.decorView)) return true
            settle(2)
        }
        return false
    }

    @Test
    fun ticketsAreListedAndABoughtThemeIsApplied() {
        signInMember()
        backend.themes["1001"] = mutableListOf(blueTheme())
        backend.tickets["1001"] = mutableListOf(JsonObject().apply {
            addProperty("id", 7); addProperty("product_id", 31); addProperty("title", "Coffee voucher")
            addProperty("image", ""); addProperty("created_at", 1765000000L); addProperty("status", "unfilled")
        })
        val main = launchMain()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickVoucher)
        settle()
        val activity = next<MyItemsActivity>(main)
        assertTrue(ComposeScreen.texts(activity.window.decorView).toString(), shows(activity, "Coffee voucher"))

        assertTrue(shows(activity, "Blue theme"))
        ComposeScreen.click(activity.window.decorView, activity.getString(ResourceIds2.themeApplyButtonText))
        // the default theme's row reads "in use" (btnApplied's words) until then, so the wait is on the stored theme
        settleUntil { runCatching { Gson().fromJson(AppPreferences.appliedTheme, ThemePack::class.java).themeId }.getOrNull() == 41 }
        assertTrue(shows(activity, activity.getString(ResourceIds2.btnApplied)))
        val applied = Gson().fromJson(AppPreferences.appliedTheme, ThemePack::class.java)
        assertEquals(41, applied.themeId)
        assertEquals("ff112233", applied.colorContentBrandDefault._lightMode)
    }
}
