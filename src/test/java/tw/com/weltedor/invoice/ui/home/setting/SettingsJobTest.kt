package tw.com.weltedor.invoice.ui.home.setting

import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberActivity
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent

/** J23: settings open from the home tab; the member profile page saves a new nickname to the member's account. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest : AppJobTest() {

    @Test
    fun profileNicknameIsSavedFromSettings() {
        val member = signInMember()
        val settings = openSettings()

        ViewModelProvider(settings)[SettingViewModel::class.java].onAction(SettingEvent.MemberProfile)
        settle()
        val profile = next<EditMemberActivity>(settings)
        profile.viewModel.onUiAction(EditMemberEvent.OnNickNameSaved("小豆"))
        settle()

        assertEquals("小豆", backend.members[member.id]!!.nickname)
    }
}
