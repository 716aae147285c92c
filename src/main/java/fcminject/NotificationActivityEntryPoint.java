package fcminject;

import tw.com.weltedor.invoice.firebase.fcm.NotificationClickActionActivity;

/**
 * Members-injection entry point that lets the app's component fill the notification click activity.
 */
public interface NotificationActivityEntryPoint {
    void injectNotificationClickActionActivity(NotificationClickActionActivity activity);
}
