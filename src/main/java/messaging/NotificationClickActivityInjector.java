package messaging;

import app.invoice3.InvoiceSyncManager;
import tw.com.weltedor.invoice.firebase.fcm.NotificationClickActionActivity;

/** Fills NotificationClickActionActivity's injected field, under the name ApplicationComponents gives it. */
public final class NotificationClickActivityInjector {
    private NotificationClickActivityInjector() {
    }

    public static void injectSyncManager(NotificationClickActionActivity instance, InvoiceSyncManager value) {
        instance.invoiceSyncManager = value;
    }
}
