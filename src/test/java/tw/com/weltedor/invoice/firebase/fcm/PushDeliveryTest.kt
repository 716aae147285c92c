/*
 * Checks that a push handed to MyFirebaseMessagingService becomes a system notification on the
 * right channel, and that its tap intent carries the route of the screen to open. Each test builds
 * the service with Robolectric and calls onMessageReceived directly, then reads what was posted
 * through the NotificationManager's shadow. The tap tests feed the saved content intent to
 * NotificationClickActionActivity and follow the intent it starts into LaunchScreenActivity. From
 * there, settle() runs the queued work and next() returns the screen that was opened after it.
 */
package tw.com.weltedor.invoice.firebase.fcm

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertTrue
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordActivity
import tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenActivity
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.InvoiceScreenRoute
import tw.com.weltedor.invoice.util.OpenTarget

@RunWith(RobolectricTestRunner::class)
class PushDeliveryTest : AppJobTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The shadow records every notification posted through this manager, so the tests read posted
     * notifications from it rather than from a status bar.
     */
    private val manager = app.getSystemService(NotificationManager::class.java)!!
    private val notifications = shadowOf(manager)

    /**
     * A fresh, created service is built for each push, so nothing carries over from an earlier
     * push within one service; the two-push test builds its own service for that reason.
     */
    private fun deliver(data: Map<String, String>) {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("push@test").setData(data).build())
    }

    @Test
    fun pushShowsANotificationThatOpensItsScreen() {
        deliver(mapOf("title" to "中獎通知", "body" to "您有發票中獎", "action_type" to "win"))

        // single() fails if the push posted no notification or more than one.
        val shown = notifications.allNotifications.single()
        // "android.title" is the extras key under which a Notification keeps the title it shows.
        assertEquals("中獎通知", shown.extras.getCharSequence("android.title").toString())
        // savedIntent is the intent the content PendingIntent wraps, so its target and extras are
        // checked without firing it.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(NotificationClickActionActivity::class.java.name, tap.component!!.className)
        assertEquals(
            InvoiceScreenRoute.ScannerInvoiceTabRoute(needCheckPrize = true),
            tap.getParcelableExtra("deeplink_target", InvoiceScreenRoute::class.java)
        )
    }

    @Test
    fun twoPushesToOneServiceShowTwoNotificationsEachOpeningItsScreen() {
        // Both pushes reach one running instance.
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("push@test")
            .setData(mapOf("title" to "中獎通知", "body" to "您有發票中獎", "action_type" to "win")).build())
        Thread.sleep(1000) // the next push comes a second later, to the same running service
        service.onMessageReceived(RemoteMessage.Builder("push@test")
            .setData(mapOf("title" to "點數入帳", "body" to "您有新的點數", "action_type" to "coin_record")).build())

        // Keying by title means a second push that replaced the first notification leaves a title
        // missing, and each route is checked against its own notification.
        val shown = notifications.allNotifications.associateBy { it.extras.getCharSequence("android.title").toString() }
        assertEquals(setOf("中獎通知", "點數入帳"), shown.keys)
        fun target(title: String) = shadowOf(shown.getValue(title).contentIntent).savedIntent
            .getParcelableExtra("deeplink_target", InvoiceScreenRoute::class.java)
        assertEquals(InvoiceScreenRoute.ScannerInvoiceTabRoute(needCheckPrize = true), target("中獎通知"))
        assertEquals(InvoiceScreenRoute.CoinRecordRoute, target("點數入帳"))
    }

    @Test
    fun soundDecidesTheChannel() {
        // A data message carries everything in its data map, and any sound setting comes as an
        // extra "sound" key.
        fun data(vararg extra: Pair<String, String>) = RemoteMessage.Builder("push@test")
            .setData(mapOf("title" to "a", "body" to "b", "action_type" to "invoice") + extra).build()
        // A notification message is built from the gcm.n.* keys that RemoteMessage reads for its
        // notification part, and the sound key is left out when sound is null.
        fun notice(sound: String?) = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1"); putString("gcm.n.title", "a"); putString("gcm.n.body", "b")
            sound?.let { putString("gcm.n.sound2", it) }
        })
        // Each row pairs a message with the channel suffix it must land on. A data push goes to
        // high unless its sound is "0", and a notification push goes to high only if it has a
        // sound.
        val rows = listOf(
            data() to "_HIGH",
            data("sound" to "0") to "_LOW",
            data("sound" to "1") to "_HIGH",
            notice("default") to "_HIGH",
            notice(null) to "_LOW",
            // An in-app message while the app is not open is shown as a system notification all the same.
            data("notification_type" to "in_app_messaging") to "_HIGH",
        )
        for ((message, channel) in rows) {
            Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().onMessageReceived(message)
            // The failure message names the row, and cancelAll below empties the list so that
            // single() sees only the next row's notification.
            assertEquals("$channel ${message.data}", app.packageName + "_ChannelId" + channel, notifications.allNotifications.single().channelId)
            manager.cancelAll()
        }
        // After all the rows, both channels exist, each with the importance its suffix names.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel(app.packageName + "_ChannelId_HIGH").importance)
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel(app.packageName + "_ChannelId_LOW").importance)
    }

    @Test
    fun tapOnAClosedAppOpensItsScreenThroughTheLaunchScreen() {
        signInMember()
        deliver(mapOf("title" to "t", "body" to "b", "action_type" to "coin_record"))
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent

        // Only create() is run, because the click activity's started intent is read from its
        // shadow and the activity never needs to be shown.
        val click = Robolectric.buildActivity(NotificationClickActionActivity::class.java, tap).create().get()
        val launch = shadowOf(click).nextStartedActivity
        assertEquals(LaunchScreenActivity::class.java.name, launch.component!!.className)
        // LAUNCH_APP_FROM set to PushType tells the launch screen that the app was opened from a
        // push.
        assertEquals(OpenTarget.PushType, launch.getParcelableExtra("LAUNCH_APP_FROM", OpenTarget::class.java))

        // The launch screen hands the push on: the reward tab, with the coin record over it.
        val record = next<Activity>(Robolectric.buildActivity(LaunchScreenActivity::class.java, launch).setup().get().also { settle() })
        assertEquals(CoinRecordActivity::class.java, record.javaClass)
        assertFalse(record.isFinishing)
    }

    @Test
    fun prizePushOnAClosedAppOpensTheWinningNumbers() {
        signInMember()
        // The backend draws prize numbers for the term that getRocYearMonthCode(1) names, so the
        // numbers screen has these two numbers to show.
        backend.drawPrizes(DateUtils.getRocYearMonthCode(1), listOf("special_number" to "11223344", "first_number" to "12345678"))
        deliver(mapOf("title" to "t", "body" to "b", "action_type" to "prize"))
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent

        val click = Robolectric.buildActivity(NotificationClickActionActivity::class.java, tap).create().get()
        val main = next<MainActivity>(Robolectric.buildActivity(LaunchScreenActivity::class.java, shadowOf(click).nextStartedActivity).setup().get().also { settle() })
        // The Compose content must settle before its texts are read.
        ComposeScreen.settle(main)
        val shown = ComposeScreen.texts(main.window.decorView)
        // The whole text list goes in the message, so a failure shows what was on screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("11223344", "12345678")))
    }
}
