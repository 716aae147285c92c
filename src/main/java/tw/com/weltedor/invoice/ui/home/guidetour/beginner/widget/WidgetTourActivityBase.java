/*
 * Connects WidgetTourActivity to Hilt injection. The constructor registers a context-available
 * listener that calls injectActivity, which gets the activity component from a lazily built
 * ActivityComponentManager and passes the concrete activity to WidgetTourActivityInjector.
 * onCreate attaches the manager's SavedStateHandleHolder, onDestroy clears it, and the default
 * view-model factory is wrapped by Hilt's activity factory.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import app.snackbar.BaseComposeActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;


public abstract class WidgetTourActivityBase
        extends BaseComposeActivity
        implements GeneratedComponentManagerHolder {

    /**
     * volatile, so a thread that reads the field without the lock sees a fully built manager once
     * the synchronized block has published it.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object lock = new Object();
    /**
     * Set before the injector runs, so any later call of injectActivity returns without injecting
     * again, even if the first attempt threw.
     */
    private boolean injected = false;
    private SavedStateHandleHolder savedStateHolder;

    /**
     * Package-private, so only classes in this package can extend this base.
     */
    WidgetTourActivityBase() {
        registerInjectionListener();
    }

    // Injects the activity as soon as a context is available.
    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    private void initSavedStateHolder() {
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHolder = componentManager().getSavedStateHandleHolder();
            if (savedStateHolder.isInvalid()) {
                savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the unlocked check keeps the common path lock-free, and the
        // second check under the lock stops two threads from each building a manager.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Factory hook that subclasses may override; componentManager() calls it only while the field
     * is still null.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!injected) {
            injected = true;
            WidgetTourActivityInjector injector =
                    ((WidgetTourActivityInjector) this.generatedComponent());
            // Throws ClassCastException unless the component implements WidgetTourActivityInjector
            // and the runtime object is a WidgetTourActivity.
            injector.injectWidgetTourActivity((WidgetTourActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory builds Hilt view models from the component and hands any other view model
        // to the superclass factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. The holder stays null when the application is not a GeneratedComponentManager,
        // which is why onDestroy checks for null.
        initSavedStateHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (savedStateHolder != null) {
            // Runs after super.onDestroy, so the holder is still intact during the superclass
            // teardown.
            savedStateHolder.clear();
        }
    }
}
