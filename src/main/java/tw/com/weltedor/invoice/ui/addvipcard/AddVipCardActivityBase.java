package tw.com.weltedor.invoice.ui.addvipcard;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.snackbar.BaseComposeActivity;


/**
 * Base for AddVipCardActivity. It injects the activity when its context becomes available and
 * manages retained state in onCreate and onDestroy.
 */
public abstract class AddVipCardActivityBase extends BaseComposeActivity implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    private boolean hasInitializationRun = false;

    AddVipCardActivityBase() {
        super();
        // The listener is added in the constructor so it is registered before the context becomes
        // available.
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
        // Holder setup only happens for an application implementing GeneratedComponentManager. Otherwise
        // retainedHolder stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            retainedHolder = componentManager().getSavedStateHandleHolder();
            if (retainedHolder.isInvalid()) {
                retainedHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final ActivityComponentManager componentManager() {
        // The second null check under the lock stops two threads from each creating a manager.
        // Volatile makes the result visible to all threads.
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
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    // Injects this activity once.
    protected void inject() {
        if (!hasInitializationRun) {
            hasInitializationRun = true;
            // The cast throws ClassCastException if generatedComponent() returns a component without this entry
            // point.
            AddVipCardEntryPoint addVipCardEntryPoint =
                    ((AddVipCardEntryPoint) generatedComponent());
            addVipCardEntryPoint.injectAddVipCardActivity((AddVipCardActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This runs after super.onCreate, so the context listener has already run inject().
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The holder is null when the application is not a GeneratedComponentManager, or when onCreate never reached
        // injectIfNeeded.
        if (retainedHolder != null) {
            retainedHolder.clear();
        }
    }
}
