package tw.com.weltedor.invoice.ui.home.setting

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import app.home.HomeEvent
import app.home.HomeScreen
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.book.ComposeScreen

/** J23: the rating sheet from settings; fewer than five stars ask for feedback by e-mail, with the member's details. */
@RunWith(RobolectricTestRunner::class)
class RatingSheetJobTest : AppJobTest() {

    /** The sheet is a pop-up that checks its place every frame: frames come with the clock, at a device's pace. */
    @Before
    fun restartCompose() {
        ComposeScreen.restartDispatcher()
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    @Test
    fun threeStarsAskForFeedbackByMail() {
        val member = signInMember()
        val main = launchMain()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickMoreSetting)
        settle()
        val settings = next<PersonalSettingActivity>(main)
        // The device has a mail app.
        shadowOf(settings.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Compose" } })

        ComposeScreen.click(settings.window.decorView, settings.getString(R.string.setting_rate_app))
        settle()
        val sheet = window(settings.getString(R.string.submit_rating))
        ComposeScreen.clickDescribed(sheet, "star", 2)
        settle()
        ComposeScreen.click(sheet, settings.getString(R.string.submit_rating))
        settle()
        ComposeScreen.click(window(settings.getString(R.string.feedbackConfirm)), settings.getString(R.string.feedbackConfirm))
        settle()

        val mail = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("[${settings.getString(R.string.feedbackTitle)}]"))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, "[User] ${member.id}\n" in body && "[Carrier] ${member.barcode}\n" in body)
    }

    private fun window(text: String) = ComposeScreen.windows().last { text in ComposeScreen.texts(it) }
}
