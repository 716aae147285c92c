/*
 * Base for the Firebase messaging service that lets Hilt inject it. The component manager is
 * created lazily, and onCreate injects the service through FirebaseServiceEntryPoint before the
 * Firebase superclass's onCreate runs. The entry point receives this object cast to
 * MyFirebaseMessagingService, so the concrete subclass must be that type.
 */
package tw.com.weltedor.invoice.firebase.fcm;


import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import com.google.firebase.messaging.FirebaseMessagingService;

import fcminject.FirebaseServiceEntryPoint;

public abstract class FirebaseMessagingBase extends FirebaseMessagingService implements GeneratedComponentManagerHolder {
    private volatile ServiceComponentManager componentManager;

    private final Object componentManagerLock = new Object();

    private boolean hasInitializationRun = false;

    /**
     * The constructor is package-private, so only classes in this package can extend the base.
     */
    FirebaseMessagingBase() {}

    /**
     * Returns the component manager, creating it on first use.
     */
    public final ServiceComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // The second null check under the lock, together with the volatile field, keeps
                // two threads from each building a manager.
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
    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // Injects this service once.
    protected void inject() {
        // Later calls return at once, so fields are injected a single time per instance.
        if (!hasInitializationRun) {
            hasInitializationRun = true;
            FirebaseServiceEntryPoint firebaseServiceEntryPoint =
                    ((FirebaseServiceEntryPoint) generatedComponent());
            firebaseServiceEntryPoint.injectMessagingService((MyFirebaseMessagingService) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        inject();
        super.onCreate();
    }

}
