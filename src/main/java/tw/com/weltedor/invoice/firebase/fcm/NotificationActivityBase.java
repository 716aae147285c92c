/*
 * Base that lets Hilt inject NotificationClickActionActivity. The constructor registers a
 * context-available listener that injects the activity through NotificationActivityEntryPoint.
 * onCreate then takes the SavedStateHandleHolder from the lazily built ActivityComponentManager,
 * and onDestroy clears that holder. generatedComponent() and the holder lookup both go through
 * componentManager(), so the manager is created by whichever runs first.
 */
package tw.com.weltedor.invoice.firebase.fcm;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import fcminject.NotificationActivityEntryPoint;

public abstract class NotificationActivityBase extends AppCompatActivity implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    private boolean hasInitializationRun = false;

    /**
     * Registering here makes injection run when the context becomes available, which
     * ComponentActivity signals during super.onCreate, ahead of injectIfNeeded.
     */
    NotificationActivityBase() {
        super();
        registerInjectListener();
    }

    private void registerInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    // See injectIfNeeded() to understand these fields' lifecycle
    private SavedStateHandleHolder retainedHolder;

    private void injectIfNeeded() {
        // When the application is not a GeneratedComponentManager, retainedHolder stays null and onDestroy skips it.
        if (getApplication() instanceof GeneratedComponentManager) {
            retainedHolder = componentManager().getSavedStateHandleHolder();
            // An invalid holder is given the activity's default view model creation extras; a
            // holder that is already valid keeps its own.
            if (retainedHolder.isInvalid()) {
                retainedHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                // Checked again under the lock so concurrent first calls create a single manager;
                // the volatile field makes the result visible to other threads.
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
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    // Injects this activity once.
    protected void inject() {
        // The flag stops a second injection if inject() is reached again.
        if (!hasInitializationRun) {
            hasInitializationRun = true;
            // The cast throws ClassCastException if generatedComponent() returns a component that lacks this entry
            // point.
            NotificationActivityEntryPoint notificationActivityEntryPoint =
                    ((NotificationActivityEntryPoint) generatedComponent());
            notificationActivityEntryPoint.injectNotificationClickActionActivity(
                    (NotificationClickActionActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so Hilt-provided view models come from the component, with
        // the given factory used for the rest.
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after super.onCreate, by which point the context listener has already injected the
        // activity.
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (retainedHolder != null) {
            retainedHolder.clear();
        }
    }

}
