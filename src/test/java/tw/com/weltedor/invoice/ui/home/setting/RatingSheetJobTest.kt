package tw.com.weltedor.invoice.ui.home.setting

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import app.home.HomeEvent
import app.home.HomeScreen
import java.time.Duration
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

/** J23: the rating sheet from settings; fewer than five stars ask for feedback by e-mail (with the member's details), five open the store. */
@RunWith(RobolectricTestRunner::class)
class RatingSheetJobTest : AppJobTest() {

    /** The sheet is a pop-up that checks its place every frame: frames come with the clock, at a device's pace. */
    @Before
    fun restartCompose() {
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    @Test
    fun threeStarsAskForFeedbackByMail() {
        val member = signInMember()
        val settings = openSettings()
        // The device has a mail app.
        shadowOf(settings.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail.app"; name = "mail.app.Compose" } })

        settings.rate(3)
        ComposeScreen.click(window(settings.getString(R.string.feedbackConfirm)), settings.getString(R.string.feedbackConfirm))
        settle()

        val mail = settings.started().single { it.action == Intent.ACTION_SENDTO }
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT)!!.endsWith("[${settings.getString(R.string.feedbackTitle)}]"))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body, "[User] ${member.id}\n" in body && "[Carrier] ${member.barcode}\n" in body)
    }

    /** Five stars go to the store; a lower rating on a device without a mail app is told so, and nothing starts. */
    @Test
    fun fiveStarsOpenTheStoreAndAMissingMailAppIsTold() {
        signInMember()
        val settings = openSettings()
        settings.rate(5)
        assertTrue(settings.started().any { it.dataString == "https://play.google.com/store/apps/details?id=tw.com.weltedor.invoice" })

        settings.rate(1)
        ComposeScreen.click(window(settings.getString(R.string.feedbackConfirm)), settings.getString(R.string.feedbackConfirm))
        settle()
        window(settings.getString(R.string.noEmailAppTitle))
        assertTrue(settings.started().none { it.action == Intent.ACTION_SENDTO })
    }

    /** Taps the settings' rate-app row, then [stars] stars on the sheet, then its submit. */
    private fun PersonalSettingActivity.rate(stars: Int) {
        ComposeScreen.click(window.decorView, getString(R.string.setting_rate_app))
        settle()
        val sheet = window(getString(R.string.submit_rating))
        ComposeScreen.clickDescribed(sheet, "star", stars - 1)
        settle()
        ComposeScreen.click(sheet, getString(R.string.submit_rating))
        settle()
    }

    private fun PersonalSettingActivity.started() = generateSequence { shadowOf(this).nextStartedActivity }.toList()

    private fun window(text: String) = ComposeScreen.windows().last { text in ComposeScreen.texts(it) }
}

/** The main screen, then settings from its home tab. */
internal fun AppJobTest.openSettings(): PersonalSettingActivity {
    val main = launchMain()
    main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickMoreSetting)
    settle()
    return next(main)
}
