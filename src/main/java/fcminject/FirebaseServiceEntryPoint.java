package fcminject;

import tw.com.weltedor.invoice.firebase.fcm.MyFirebaseMessagingService;

/**
 * Members-injection entry point that lets the app's component fill the messaging service.
 */
public interface FirebaseServiceEntryPoint {
    void injectMessagingService(MyFirebaseMessagingService service);
}
