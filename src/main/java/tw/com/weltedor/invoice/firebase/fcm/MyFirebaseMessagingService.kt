/*
 * Turns each incoming Firebase Cloud Messaging message into either an in-app banner or a system
 * notification, and passes refreshed tokens to member sync. onMessageReceived reads the title,
 * body and a priority flag from the notification block, or from the data map when there is none,
 * then hands them to showNotification. showNotification builds one extras bundle and logs a view
 * event, and both display paths point at NotificationClickActionActivity so every tap is handled
 * there.
 */
package tw.com.weltedor.invoice.firebase.fcm

import analytics.Analytics
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.RemoteMessage
import app.notification.Notification
import app.notification.NotificationHub
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.MemberSyncHelper
import tw.com.weltedor.invoice.util.getActivityPendingIntent

class MyFirebaseMessagingService : FirebaseMessagingBase() {
    @Inject
    lateinit var fcmTokenManager: MemberSyncHelper

    /**
     * Seconds since epoch, wrapped into Int range, read anew for each notification. For example,
     * 1700000000123 ms gives 1700000000. Only notifications shown in the same second share this
     * request code.
     */
    private val requestCode get() = (Date().time / 1000 % Int.MAX_VALUE).toInt()

    private fun showNotification(
        title: String?,
        body: String?,
        isHighPriority: Boolean,
        data: Map<String, String>
    ) {
        // A missing or unknown "notification_type" falls back to SystemPush, so only an exact
        // "in_app_messaging" value can lead to in-app display.
        val notificationType = NotificationType.fromValue(data["notification_type"])
        // A logged-out user gets a system notification even for in-app messages.
        val isInAppNotification = BaseActivity2.isLoggedIn() &&
                notificationType == NotificationType.InAppMessaging
        val bundle = DeepLinkHandler.buildNotificationBundle(
            data, DeepLinkHandler.NotificationType.Push
        ).apply {
            // The flag travels in the intent extras so the click handler can tell which path
            // showed the message.
            putBoolean("BOOLEAN_IS_IN_APP_NOTIFICATION", isInAppNotification)
        }
        val intent = Intent().apply {
            setClass(applicationContext, NotificationClickActionActivity::class.java)
            putExtras(bundle)
        }
        // The view event is skipped on both paths when app notifications are disabled, and its
        // name prefix tells the two paths apart.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Analytics.logEvent(
                "${if (isInAppNotification) "inAppNotification" else "pushNotification"}__view_",
                "landing_page" to bundle.getString("firebase_message_event_action_type"),
                "push_label" to bundle.getString("firebase_message_event_label"),
                "id" to bundle.getString("firebase_message_event_data_id")
            )
        }
        // Intent equality ignores extras, so FLAG_UPDATE_CURRENT makes a tap on either of two
        // notifications from the same second open with the later bundle.
        val pendingIntent = getActivityPendingIntent(
            context = this,
            requestCode = requestCode,
            intent = intent,
            flags = PendingIntent.FLAG_UPDATE_CURRENT
        )
        if (isInAppNotification) {
            // In-app messages carry the plain intent rather than the pending intent, and a missing
            // title or body becomes an empty string.
            NotificationHub.post(
                Notification.Navigation(
                    type = app.notification.NotificationType.fromKey(data["category"]),
                    title = title ?: "",
                    message = body ?: "",
                    intent = intent
                )
            )
        } else {
            // High and low priority use separate channels, for example "<package>_ChannelId_HIGH",
            // each with its own importance.
            tw.com.weltedor.invoice.util.showNotification(
                context = applicationContext,
                channelId = applicationContext.packageName + "_ChannelId" +
                        if (isHighPriority) "_HIGH" else "_LOW",
                notifyId = requestCode,
                title = title,
                text = body,
                pendingIntent = pendingIntent,
                importance = if (isHighPriority) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW,
                priority = if (isHighPriority) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT,
                enableVibration = true,
                sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            )
        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val notification = remoteMessage.notification
        val title: String?
        val body: String?
        val isHighPriority: Boolean
        // With a notification block, only a set sound means high priority. For data-only messages,
        // any "sound" value except "0" means high priority, and so does a missing one.
        if (notification != null) {//Notification type.
            title = notification.title
            body = notification.body
            isHighPriority = notification.sound != null
        } else {
            title = remoteMessage.data["title"]
            body = remoteMessage.data["body"]
            isHighPriority = remoteMessage.data["sound"] != "0"
        }
        showNotification(title, body, isHighPriority, remoteMessage.data)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The sync runs on an IO coroutine so onNewToken returns at once, and the launched
        // coroutine's scope is passed to syncMember.
        CoroutineScope(Dispatchers.IO).launch {
            fcmTokenManager.syncMember(this, token)
        }
    }

    companion object
}
