package tw.com.weltedor.invoice.ui.launchscreen

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.MainActivity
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
}
