package tw.com.weltedor.invoice.firebase.fcm

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordActivity

@RunWith(RobolectricTestRunner::class)
class InAppNoticeTest : AppJobTest() {
    /** The pop-up windows [screen] shows over itself (the launcher, finished but not destroyed here, has its own). */
    private fun popupOf(screen: Activity): View = ComposeScreen.windows().single { window ->
        window !== screen.window.decorView && generateSequence(window.context) { (it as? ContextWrapper)?.baseContext }.any { it === screen }
    }

    /** Frames move the clock again for later tests. */
    @After
    fun resumeFrames() = ShadowChoreographer.setPaused(false)

    @Test
    fun aPushWhileTheAppIsOpenShowsANoticeThatOpensItsScreen() {
        signInMember()
        val main = launchMain() // the app is in front (its process lifecycle started with the screen)
        // Frames stop moving the clock by themselves, so the notice's 3 s on screen pass only as settle() moves it.
        ShadowChoreographer.setPaused(true)
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("push@test").setData(mapOf("title" to "新活動", "body" to "快來看看", "action_type" to "coin_record",
                "notification_type" to "in_app_messaging", "category" to "announcement")).build())
        settle(2)

        val notice = popupOf(main)
        assertEquals(listOf("新活動", "快來看看"), ComposeScreen.texts(notice))
        ComposeScreen.click(notice, "新活動")
        settle(2)
        val record = next<Activity>(next(main))
        assertEquals(CoinRecordActivity::class.java, record.javaClass)
        assertFalse(record.isFinishing)
    }
}
