package tw.com.weltedor.invoice.ui.home.setting

import android.text.format.DateFormat
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import app.preferences.AppPreferences
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberActivity
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberEvent
import tw.com.weltedor.invoice.ui.home.editmember.EditMemberInfo
import tw.com.weltedor.invoice.ui.home.setting.appearance.AppearanceSettingActivity

/**
 * J23: settings open from the home tab; the member profile page saves a new nickname to the member's account, and the
 * appearance page's start-page row names the page the app opens on, the chosen one after a choice.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest : AppJobTest() {

    /** The start-page list is a pop-up that checks its place every frame: frames come with the clock, at a device's pace. */
    @Before
    fun restartCompose() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    /** The start page is a device setting, which AppPreferences keeps for the JVM's later tests: the choice is undone. */
    private val startPage = AppPreferences.initialFragmentPosition

    @After
    fun restoreStartPage() {
        AppPreferences.initialFragmentPosition = startPage
    }

    @Test
    fun profileNicknameIsSavedAndStartPageIsChosenFromSettings() {
        val member = signInMember()
        val settings = openSettings()

        ViewModelProvider(settings)[SettingViewModel::class.java].onAction(SettingEvent.MemberProfile)
        settle()
        val profile = next<EditMemberActivity>(settings)
        profile.viewModel.onUiAction(EditMemberEvent.OnNickNameSaved("小豆"))
        settle()

        assertEquals("小豆", backend.members[member.id]!!.nickname)

        ComposeScreen.click(settings.window.decorView, settings.getString(R.string.setting_appearance_style))
        settle()
        val appearance = next<AppearanceSettingActivity>(settings)
        val startPage = appearance.getString(R.string.startPageTitle)
        fun startPageRow() = ComposeScreen.texts(appearance.window.decorView).let { it[it.indexOf(startPage) + 1] }
        assertEquals(appearance.getString(R.string.HOME_TITLE), startPageRow())

        ComposeScreen.click(appearance.window.decorView, startPage)
        settle()
        val carrier = appearance.getString(R.string.CARRIER_TITLE)
        ComposeScreen.click(ComposeScreen.windows().last { carrier in ComposeScreen.texts(it) }, carrier)
        settle()
        assertEquals(carrier, startPageRow())
    }

    /**
     * The birthday picker allows no day after today, and today itself at any hour: today is taken and saved, tomorrow
     * can't be picked. The phone's zone is one where the local day differs from UTC's at this hour (behind it before
     * noon UTC, ahead of it after), as Taiwan's is early in its morning.
     */
    @Test
    fun theBirthdayPickerTakesTodayAndNoLaterDay() {
        val member = signInMember()
        val taiwan = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone(if (Instant.now().atZone(ZoneOffset.UTC).hour < 12) "Etc/GMT+12" else "Etc/GMT-14"))
        try {
            val today = LocalDate.now()
            member.birthday = today.toString() // the picker opens on this month
            val settings = openSettings()
            ViewModelProvider(settings)[SettingViewModel::class.java].onAction(SettingEvent.MemberProfile)
            settle()
            val profile = next<EditMemberActivity>(settings)
            settle()
            profile.viewModel.onUiAction(EditMemberEvent.OnEditActionClick(EditMemberInfo.BirthdayField(mutableStateOf(null))))
            settle()
            val picker = ComposeScreen.windows().last { profile.getString(R.string.confirmText) in ComposeScreen.texts(it) }
            val locale = Locale.getDefault()
            fun day(date: LocalDate) = DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(locale, "yMMMMEEEEd"), locale).format(date)
                .let { date -> ComposeScreen.texts(picker).singleOrNull { it.endsWith(date) } }
            day(today.plusDays(1))?.let { tomorrow ->
                assertThrows(IllegalStateException::class.java) { ComposeScreen.click(picker, tomorrow) }
            }
            ComposeScreen.click(picker, day(today) ?: error("no today in ${ComposeScreen.texts(picker)}"))
            settle()
            ComposeScreen.click(picker, profile.getString(R.string.confirmText))
            settle()
            assertEquals(today.toString(), backend.members[member.id]!!.birthday)
        } finally {
            TimeZone.setDefault(taiwan)
        }
    }
}
