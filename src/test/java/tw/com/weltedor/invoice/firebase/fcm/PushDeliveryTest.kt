package tw.com.weltedor.invoice.firebase.fcm

import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenActivity
import tw.com.weltedor.invoice.util.InvoiceScreenRoute
import tw.com.weltedor.invoice.util.OpenTarget

@RunWith(RobolectricTestRunner::class)
class PushDeliveryTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val manager = app.getSystemService(NotificationManager::class.java)!!
    private val notifications = shadowOf(manager)

    private fun deliver(data: Map<String, String>) {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("push@test").setData(data).build())
    }

    @Test
    fun pushShowsANotificationThatOpensItsScreen() {
        deliver(mapOf("title" to "中獎通知", "body" to "您有發票中獎", "action_type" to "win"))

        val shown = notifications.allNotifications.single()
        assertEquals("中獎通知", shown.extras.getCharSequence("android.title").toString())
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(NotificationClickActionActivity::class.java.name, tap.component!!.className)
        assertEquals(
            InvoiceScreenRoute.ScannerInvoiceTabRoute(needCheckPrize = true),
            tap.getParcelableExtra("deeplink_target", InvoiceScreenRoute::class.java)
        )
    }

    @Test
    fun soundDecidesTheChannel() {
        deliver(mapOf("title" to "a", "body" to "b", "action_type" to "invoice"))
        deliver(mapOf("title" to "c", "body" to "d", "action_type" to "invoice", "sound" to "0"))

        val high = manager.getNotificationChannel(app.packageName + "_ChannelId_HIGH")
        val low = manager.getNotificationChannel(app.packageName + "_ChannelId_LOW")
        assertEquals(NotificationManager.IMPORTANCE_HIGH, high.importance)
        assertEquals(NotificationManager.IMPORTANCE_LOW, low.importance)
    }

    @Test
    fun tapBeforeSignInGoesThroughTheLaunchScreen() {
        deliver(mapOf("title" to "t", "body" to "b", "action_type" to "coin_record"))
        val tap = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent

        val activity = Robolectric.buildActivity(NotificationClickActionActivity::class.java, tap).create().get()

        val next: Intent = shadowOf(activity).nextStartedActivity
        assertEquals(LaunchScreenActivity::class.java.name, next.component!!.className)
        assertEquals(OpenTarget.PushType, next.getParcelableExtra("LAUNCH_APP_FROM", OpenTarget::class.java))
        val extras = next.getBundleExtra("FIREBASE_NOTIFICATION_EXTRAS")!!
        assertEquals(InvoiceScreenRoute.CoinRecordRoute, extras.getParcelable("deeplink_target", InvoiceScreenRoute::class.java))
    }
}
