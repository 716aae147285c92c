/*
 * Base that lets Hilt inject AnalysisActivity on top of BaseActivity. The constructor registers a
 * listener that injects through AnalysisEntryPoint when the context becomes available. onCreate
 * then fetches and primes the SavedStateHandleHolder, and onDestroy clears it. The
 * ActivityComponentManager behind generatedComponent() is built on first use and shared by both
 * paths.
 */
package tw.com.weltedor.invoice.ui.analysis;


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


import tw.com.weltedor.invoice.ui.base.BaseActivity;

public abstract class AnalysisActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {

    // See injectIfNeeded() to understand these fields' lifecycle
    private SavedStateHandleHolder retainedHolder;
    private volatile ActivityComponentManager componentManager;
    /**
     * Guards only the creation of componentManager.
     */
    private final Object lock = new Object();

    /**
     * Set on the first inject() call so the entry point is invoked once per instance.
     */
    private boolean isInject = false;

    AnalysisActivityBase() {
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
        // Holder setup needs an application that is a GeneratedComponentManager; with any other
        // application, retainedHolder stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            retainedHolder = componentManager().getSavedStateHandleHolder();
            // Only a holder reporting itself invalid gets this activity's default creation extras.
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
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Construct a component manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory wraps the superclass factory, which it uses for view models outside Hilt.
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

        // Null when no holder was fetched in onCreate, in which case there is nothing to clear.
        if (retainedHolder != null) {
            retainedHolder.clear();
        }
    }

    // Injects this activity once.
    protected void inject() {
        if (!isInject) {
            isInject = true;
            AnalysisEntryPoint analysisEntryPoint =
                    ((AnalysisEntryPoint) generatedComponent());
            // The AnalysisEntryPoint cast throws ClassCastException when the component does not
            // implement it, and the AnalysisActivity cast throws when this is a different
            // subclass.
            analysisEntryPoint.injectAnalysisActivity((AnalysisActivity) UnsafeCasts.unsafeCast(this));

        }
    }


}
