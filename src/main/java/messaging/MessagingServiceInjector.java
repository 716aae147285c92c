package messaging;

import tw.com.weltedor.invoice.firebase.fcm.MyFirebaseMessagingService;
import tw.com.weltedor.invoice.util.MemberSyncHelper;

/** Fills MyFirebaseMessagingService's injected field, under the name ApplicationComponents gives it. */
public final class MessagingServiceInjector {
    private MessagingServiceInjector() {
    }

    public static void injectPushTokenHelper(MyFirebaseMessagingService instance, MemberSyncHelper value) {
        instance.fcmTokenManager = value;
    }
}
