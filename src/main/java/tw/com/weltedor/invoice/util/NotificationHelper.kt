/*
 * Posts one notification. It builds a channel from the given importance, light and vibration flags
 * and registers it. It then builds the notification with the app's icons and color and shows it
 * under notifyId, replacing any earlier notification with the same id. The channel is created on
 * every call, but once a channel id exists the system keeps its original importance, light and
 * vibration settings. Changing those arguments later for the same channelId therefore has no
 * effect.
 */
package tw.com.weltedor.invoice.util

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.resources2.ColorRes
import app.resources2.DrawableIds

/*
 * importance
 *   NotificationManager.IMPORTANCE_HIGH、IMPORTANCE_DEFAULT、IMPORTANCE_LOW、IMPORTANCE_MIN、IMPORTANCE_NONE
 *   4             3                       2                 1                   0
 *
 *
 * Priority 對應的常數為
 * PRIORITY_HIGH   1     高优先级，用于重要的打电话，短信或者提醒
 * PRIORITY_MAX    2     最大优先级，用于紧急或者危险情况，如来电或闹钟
 * PRIORITY_DEFAULT        0   默认优先级
 * PRIORITY_LOW   -1       低优先级，分析和流量提醒
 * PRIORITY_MIN   -2       最低优先级，预报天气
 *
 */
fun showNotification(
    context: Context,
    channelId: String,
    notifyId: Int,
    title: String?,
    text: String?,
    pendingIntent: PendingIntent,
    importance: Int = NotificationManager.IMPORTANCE_HIGH,
    priority: Int = NotificationCompat.PRIORITY_DEFAULT,
    enableLights: Boolean = false,
    enableVibration: Boolean = false,
    sound: Uri? = null
) {
    val notificationManager = NotificationManagerCompat.from(context)
    //安卓8.0开始必须设置channelID属性
    val notificationChannel =
        NotificationChannel(channelId, "invoice_app", importance)
    //描述
    notificationChannel.description = "invoice_app"
    //是否開啟通知指示燈
    notificationChannel.enableLights(enableLights)
    //指示燈顏色
    notificationChannel.lightColor = Color.BLUE
    //是否震动
    notificationChannel.enableVibration(enableVibration)
    notificationManager.createNotificationChannel(notificationChannel)
    // On Android 8.0 and later, the channel importance above governs how the notification appears;
    // setPriority applies only where channels do not.
    val mBuilder = NotificationCompat.Builder(context, channelId)
        //设置小图标
        .setSmallIcon(DrawableIds.notificationSmallIcon)
        //设置大图标
        .setLargeIcon(
            BitmapFactory.decodeResource(
                context.resources,
                DrawableIds.notificationLargeIcon
            )
        )
        .setColor(
            ContextCompat.getColor(
                context,
                ColorRes.notificationColor
            )
        )
        //设置通知优先级
        .setPriority(priority)
        .setContentTitle(title)
        .setContentText(text)
        //设置通知是否可点击清除
        .setAutoCancel(true)
        .setContentIntent(pendingIntent) //跳轉
    // A custom sound is attached only when vibration is enabled; with vibration off, the sound
    // argument is ignored.
    if (enableVibration) {
        mBuilder.setSound(sound)
    }
    // Tapping the notification fires pendingIntent and, through auto-cancel, dismisses it.
    notificationManager.notify(notifyId, mBuilder.build())
}
