package tw.com.weltedor.invoice.ui.home.setting

import androidx.lifecycle.ViewModelProvider
import app.login.screen.LoginFragment
import app.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity

/** J3/J23: a member logs out from settings; the session ends on the backend and the device, the login page opens. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest : AppJobTest() {

    @Test
    fun memberLogsOutFromSettings() {
        val member = signInMember()
        val settings = openSettings()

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
