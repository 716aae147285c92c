/*
 * Abstract base that wires the LinkCarrierTourActivity into Hilt. Its constructor registers a
 * context-available listener whose inject() gets the generated component from a lazily created
 * ActivityComponentManager, casts it to LinkCarrierTourEntryPoint and injects this object.
 * onCreate obtains the manager's SavedStateHandleHolder, hands it view-model creation extras when
 * it is invalid, and onDestroy clears it. A single manager per instance serves both paths, created
 * by whichever path asks first.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier;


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

public abstract class HiltLinkCarrierTourActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
    /**
     * Only injectIfNeeded assigns it and only onDestroy clears it; otherwise it stays null.
     */
    private SavedStateHandleHolder viewModelHelper;

    private volatile ActivityComponentManager componentManager;
    /**
     * Lock confined to this instance, guarding the lazy creation in componentManager().
     */
    private final Object componentLock = new Object();
    /**
     * True from the moment inject() starts its work, so any later call returns at once.
     */
    private boolean injected = false;

    /**
     * Package-private, so subclasses must sit in this package; the listener is installed before
     * any lifecycle method runs.
     */
    HiltLinkCarrierTourActivity() { registerInjectionListener(); }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Fires for each context-available dispatch; the injected flag lets only the first
                // one through.
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        if (this.getApplication() instanceof GeneratedComponentManager) {
            // Only for a GeneratedComponentManager application; with any other, the helper is never set and onDestroy
            // leaves it alone.
            viewModelHelper = componentManager().getSavedStateHandleHolder();
            // When invalid, the holder receives this activity's default creation extras; otherwise
            // nothing changes.
            if (viewModelHelper.isInvalid()) {
                viewModelHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    // Created lazily with double-checked locking.
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The repeated null test under the lock keeps a waiting thread from overwriting a
                // manager another thread just made.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        // Calls componentManager(), so the first caller, whether inject() or injectIfNeeded(),
        // creates the manager.
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory around the superclass factory, which still creates view models Hilt does
        // not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has returned.
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guards against a holder that was never assigned in onCreate.
        if (viewModelHelper != null) {
            viewModelHelper.clear();
        }
    }


    protected ActivityComponentManager createComponentManager() {
        // Hook for subclasses, reached at most once per instance through componentManager() while
        // the lock is held.
        return new ActivityComponentManager(this);
    }

    // Injects this activity once, as soon as a context is available.
    protected void inject() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the component is not a LinkCarrierTourEntryPoint or
            // this object is not a LinkCarrierTourActivity; injected is already true by then.
            LinkCarrierTourEntryPoint entryPoint = ((LinkCarrierTourEntryPoint) generatedComponent());
            entryPoint.injectLinkCarrierTourActivity((LinkCarrierTourActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
