/*
 * Base that lets Hilt initialize MainActivity on top of BaseActivity. A listener registered in the
 * constructor initializes the activity once by casting the generated component to
 * ActivityInitializer. After super.onCreate, the activity's SavedStateHandleHolder is taken from
 * the lazily created ActivityComponentManager, and onDestroy releases it. All component access
 * goes through componentManager(), and subclasses can replace the manager it builds by overriding
 * createComponentManager.
 */
package tw.com.weltedor.invoice.ui;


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

import app.injection.ActivityInitializer;

import tw.com.weltedor.invoice.ui.base.BaseActivity;

public abstract class MainActivityBase extends BaseActivity
        implements GeneratedComponentManagerHolder {

    // See injectIfNeeded() to understand these fields' lifecycle
    private SavedStateHandleHolder retainedHolder;
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    private boolean hasInitializationRun = false;

    /**
     * The constructor is package-private, so subclasses must live in this package; the listener it
     * registers runs inject() once the context exists.
     */
    MainActivityBase() {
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

    private void injectIfNeeded() {
        // If the application is not a GeneratedComponentManager, no holder is created, which is why onDestroy checks
        // retainedHolder for null.
        if (getApplication() instanceof GeneratedComponentManager) {
            retainedHolder = componentManager().getSavedStateHandleHolder();
            // A holder that reports itself invalid is given this activity's default view model
            // creation extras; otherwise it is left unchanged.
            if (retainedHolder.isInvalid()) {
                retainedHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final ActivityComponentManager componentManager() {
        // Lazy, double-checked creation: the unlocked read keeps later calls cheap, and the locked
        // re-check keeps one manager per activity.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    // Injects this activity once.
    protected void inject() {
        if (!hasInitializationRun) {
            hasInitializationRun = true;
            // The cast fails with ClassCastException if generatedComponent() returns a component that is not an
            // ActivityInitializer.
            ActivityInitializer activityInitializer =
                    ((ActivityInitializer) generatedComponent());
            // UnsafeCasts.unsafeCast only satisfies the compiler; the explicit cast to
            // MainActivity throws if this object is another subclass.
            activityInitializer.initialize((MainActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory handles the view models it knows and hands the others to the
        // factory from the superclass chain.
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
