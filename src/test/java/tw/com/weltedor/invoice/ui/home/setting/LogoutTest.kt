package tw.com.weltedor.invoice.ui.home.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import app.home.HomeEvent
import app.home.HomeScreen
import app.login.screen.LoginFragment
import app.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity

/** J3/J23: a member logs out from settings; the session ends on the backend and the device, the login page opens. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest : AppJobTest() {

    private val process get() = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
    private var startedProcess = false

    /**
     * On a device the process lifecycle starts with the first screen shown, and the app body's start-up observer
     * sets up the Pi SDK (whose logout the app's logout calls); the host starts it only when told.
     */
    private fun processComesToTheForeground() {
        if (process.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        startedProcess = true
    }

    @After
    fun processGoesToTheBackground() {
        if (startedProcess) process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    @Test
    fun memberLogsOutFromSettings() {
        val member = signInMember()
        val main = launchMain()
        processComesToTheForeground()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single()
            .viewModel.onUiAction(HomeEvent.ClickMoreSetting)
        settle()
        val settings = next<PersonalSettingActivity>(main)

        val vm = ViewModelProvider(settings)[SettingViewModel::class.java]
        vm.onAction(SettingEvent.Logout)
        settle()
        vm.settingsStateFlow.value.onConfirm() // "log out" in the confirm dialog
        settle()

        val login = next<LoginContainerActivity>(settings)
        assertNotNull(login.supportFragmentManager.findFragmentByTag(LoginFragment::class.java.name))
        assertFalse(AppPreferences.hasMemberId())
        assertNull(AppPreferences.accessToken)
        assertEquals("", AppPreferences.barcode)
        assertFalse(backend.tokens.containsValue(member.id))
    }
}
