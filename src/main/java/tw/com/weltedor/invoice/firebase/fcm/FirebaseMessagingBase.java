package tw.com.weltedor.invoice.firebase.fcm;

import S6.h_2;

import com.google.firebase.messaging.FirebaseMessagingService;

import fcminject.FirebaseServiceEntryPoint;

/**
 * Base class that injects the messaging service before the service is created.
 */
public abstract class FirebaseMessagingBase extends FirebaseMessagingService implements U6.c_2 {
    private volatile h_2 componentManager;

    private final Object componentManagerLock = new Object();

    private boolean hasInitializationRun = false;

    FirebaseMessagingBase() {}

    /**
     * Returns the component manager, creating it on first use.
     */
    public final h_2 getComponent() {
        // Double-checked locking. The volatile field publishes a fully built manager, and the
        // second check under the lock stops two threads from creating two managers.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this service.
     */
    protected h_2 createComponentManager() {
        return new h_2(this);
    }

    @Override
    public final Object e() {
        return getComponent().e();
    }

    // Injects this service once.
    protected void inject() {
        if (!hasInitializationRun) {
            // The flag is set before injecting, so a reentrant call cannot inject twice.
            hasInitializationRun = true;
            FirebaseServiceEntryPoint firebaseServiceEntryPoint =
                    ((FirebaseServiceEntryPoint) e());
            firebaseServiceEntryPoint.injectMessagingService((MyFirebaseMessagingService) U6.e_2.a(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection has to come before super.onCreate.
        inject();
        super.onCreate();
    }

}
