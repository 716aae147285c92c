package tw.com.weltedor.invoice.ui.home.setting

import androidx.lifecycle.ViewModelProvider
import androidx.startup.InitializationProvider
import app.home.HomeEvent
import app.home.HomeScreen
import com.facebook.internal.FacebookInitProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberActivity
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent
import tw.com.weltedor.invoice.ui.login.LoginContainerActivity

/** J23: settings open from the home tab; the member profile page saves a new nickname to the member's account; logout ends the session. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest : AppJobTest() {

    /**
     * A device creates the manifest's content providers (the Facebook SDK's init, androidx.startup's process
     * lifecycle, whose start sets up the wallet SDK that logout ends); the host doesn't.
     */
    @Before
    fun createStartupProviders() {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    @Test
    fun profileIsSavedAndLogoutEndsTheSession() {
        val member = signInMember()
        val main = launchMain()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single()
        home.viewModel.onUiAction(HomeEvent.ClickMoreSetting)
        settle()
        val settings = next<PersonalSettingActivity>(main)
        val setting = ViewModelProvider(settings)[SettingViewModel::class.java]

        setting.onAction(SettingEvent.MemberProfile)
        settle()
        val profile = next<EditMemberActivity>(settings)
        profile.viewModel.onUiAction(EditMemberEvent.OnNickNameSaved("小豆"))
        settle()
        assertEquals("小豆", backend.members[member.id]!!.nickname)

        setting.onAction(SettingEvent.Logout)
        settle()
        setting.settingsStateFlow.value.onConfirm()
        settle()
        assertNull(backend.tokens["token-1001"])
        assertEquals(LoginContainerActivity::class.java.name, shadowOf(settings.application).nextStartedActivity.component!!.className)
    }
}
