package tw.com.weltedor.invoice.ui.launchscreen

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat
import app.home.HomeEvent
import app.home.HomeScreen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.home.setting.PersonalSettingActivity
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity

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
}
