package tw.com.weltedor.invoice.ui.launchscreen

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat
import app.home.HomeEvent
import app.home.HomeScreen
import app.preferences.AppPreferences
import app.resources2.ResourceIds2
import app.resources2.ThemePack
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.home.setting.PersonalSettingActivity
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity
import tw.com.weltedor.invoice.ui.myitems.MyItemsTicketsTest
import tw.com.weltedor.invoice.util.EventBus

/** J1: the launcher checks the app version with the backend, then opens login for a guest, the main screen for a member. */
@RunWith(RobolectricTestRunner::class)
class LaunchStartTest : AppJobTest() {

    @Test
    fun guestGoesToLogin() {
        assertTrue(launch() is LoginContainerActivity)
    }

    @Test
    fun memberGoesToMainScreen() {
        signInMember()
        assertTrue(launch() is MainActivity)
    }

    /** Dark status-bar icons on a light bar (the controller's "light status bars"). */
    private fun Activity.lightStatusBars() = WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars

    @Test
    fun memberFollowingADarkSystemGetsLightStatusBarIcons() {
        RuntimeEnvironment.setQualifiers("+night") // the device in dark mode; the app follows the system (its default)
        signInMember()
        val main = launchMain()
        assertFalse(main.lightStatusBars())

        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickMoreSetting)
        settle()
        assertFalse(next<PersonalSettingActivity>(main).lightStatusBars())
    }

    /** How many collectors the app's event bus has (each screen's setup adds its own). */
    private fun appEventCollectors() =
        (EventBus::class.java.getDeclaredField("_events").apply { isAccessible = true }.get(EventBus) as MutableSharedFlow<*>)
            .subscriptionCount.value

    @Test
    fun mainScreenIsSetUpOnceWhenABoughtThemeIsApplied() {
        signInMember()
        backend.themes["1001"] = mutableListOf(MyItemsTicketsTest.blueTheme())
        val main = launchMain()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickVoucher)
        settle()
        val items = next<MyItemsActivity>(main)
        settleUntil { "Blue theme" in ComposeScreen.texts(items.window.decorView) }
        val collectors = appEventCollectors()

        ComposeScreen.click(items.window.decorView, items.getString(ResourceIds2.themeApplyButtonText))
        settleUntil { runCatching { Gson().fromJson(AppPreferences.appliedTheme, ThemePack::class.java).themeId }.getOrNull() == 41 }
        settle()
        // the theme's colours reach the main screen below, which keeps the one setup it made at start
        assertEquals(collectors, appEventCollectors())
    }
}
