package tw.com.weltedor.invoice.firebase.fcm;

import S6.g_2;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import fcminject.NotificationActivityEntryPoint;

/**
 * Base for NotificationClickActionActivity. It injects the activity when its context becomes
 * available and sets up retained state in onCreate.
 */
public abstract class NotificationActivityBase extends AppCompatActivity implements U6.c_2 {
    private volatile S6.a_2 componentManager;
    private final Object componentManagerLock = new Object();

    private boolean hasInitializationRun = false;

    NotificationActivityBase() {
        super();
        // Registering in the constructor puts the listener in place before the context becomes
        // available, so injection is not missed.
        registerInjectListener();
    }

    private void registerInjectListener() {
        addOnContextAvailableListener(new g.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    // See injectIfNeeded() to understand these fields' lifecycle
    private g_2 retainedHolder;

    private void injectIfNeeded() {
        // When the application is not a U6.b_2, retainedHolder stays null and onDestroy skips it.
        if (getApplication() instanceof U6.b_2) {
            retainedHolder = getComponentManager().b();
            if (retainedHolder.b()) {
                retainedHolder.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final S6.a_2 getComponentManager() {
        // The check is repeated under the lock so concurrent callers never create two managers.
        // Volatile makes the finished manager visible to other threads.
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
     * Creates the component manager for this activity.
     */
    protected S6.a_2 createComponentManager() {
        return new S6.a_2(this);
    }

    // Injects this activity once.
    protected void inject() {
        if (!hasInitializationRun) {
            hasInitializationRun = true;
            // The cast throws ClassCastException if e() returns a component that lacks this entry
            // point.
            NotificationActivityEntryPoint notificationActivityEntryPoint =
                    ((NotificationActivityEntryPoint) e());
            notificationActivityEntryPoint.injectNotificationClickActionActivity(
                    (NotificationClickActionActivity) U6.e_2.a(this));
        }
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return R6.a_2.a(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate, by which point the context listener has already called
        // inject().
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (retainedHolder != null) {
            retainedHolder.a();
        }
    }

}
