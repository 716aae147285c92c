/*
 * Connects an activity to Hilt: the constructor registers a context-available listener that
 * injects the concrete UtilitiesCarrierActivity at most once, and onCreate then fetches the
 * saved-state holder that onDestroy later clears. Both paths go through one lazily created
 * ActivityComponentManager, and the default ViewModel factory is wrapped so ViewModels can be
 * injected too.
 */
package tw.com.weltedor.invoice.ui.brimefen;


import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.activity.contextaware.OnContextAvailableListener;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import tw.com.weltedor.invoice.ui.base.BaseActivity;

public abstract class UtilitiesCarrierActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Volatile so that the double-checked lock in componentManager() hands other threads a fully
     * constructed manager.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock = new Object();
    private SavedStateHandleHolder savedComponentManager;

    /**
     * Set before the inject call in injectOnce(), so a second listener callback or a failed
     * injection never injects again.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it; the listener is registered
     * here so that it exists before the context becomes available.
     */
    UtilitiesCarrierActivityBase() {
        registerInjectListener();
    }

    private void registerInjectListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectOnce();
            }
        });
    }

    // Hands the default creation extras to the saved-state holder while it has none.
    private void inject() {
        if (getApplication() instanceof GeneratedComponentManager) {
            savedComponentManager = componentManager().getSavedStateHandleHolder();
            if (savedComponentManager.isInvalid()) {
                savedComponentManager.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory wraps the superclass default, which stays in use for ViewModels
        // that are not set up for injection.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inject();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (savedComponentManager != null) {
            savedComponentManager.clear();
        }
    }

    public final ActivityComponentManager componentManager() {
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

    protected void injectOnce() {
        if (!injected) {
            // Throws ClassCastException unless the component implements UtilitiesCarrierInjector
            // and this object is a UtilitiesCarrierActivity.
            injected = true;
            ((UtilitiesCarrierInjector) generatedComponent()).inject(((UtilitiesCarrierActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}
