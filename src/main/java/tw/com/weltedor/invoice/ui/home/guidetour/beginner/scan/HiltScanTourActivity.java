/*
 * Abstract base that brings the ScanTourActivity under Hilt injection. The constructor's
 * context-available listener calls inject(), which gets the generated component from a lazily
 * built ActivityComponentManager, casts it to ScanTourEntryPoint and injects this object. onCreate
 * takes a SavedStateHandleHolder from the same manager and gives it creation extras if it is
 * invalid, and onDestroy clears it. Injection and holder setup share one manager, built by
 * whichever of them asks first.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.scan;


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

public abstract class HiltScanTourActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
    /**
     * Set in onCreate and cleared in onDestroy; no other code touches it.
     */
    private SavedStateHandleHolder viewModelHelper;

    private volatile ActivityComponentManager componentManager;
    /**
     * Private lock for componentManager(), so no outside code can hold it and delay manager
     * creation.
     */
    private final Object componentLock = new Object();
    /**
     * Set before the entry point is invoked and never reset, so each instance attempts injection
     * only once.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it; registration runs before any
     * lifecycle callback.
     */
    HiltScanTourActivity() { registerInjectionListener(); }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Every context-available dispatch calls this, and only the first one injects.
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        if (this.getApplication() instanceof GeneratedComponentManager) {
            // Skipped unless the application is a GeneratedComponentManager, leaving the helper null; onDestroy
            // checks for that.
            viewModelHelper = componentManager().getSavedStateHandleHolder();
            // An invalid holder takes this activity's default creation extras; a valid holder is
            // left alone.
            if (viewModelHelper.isInvalid()) {
                viewModelHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        // Builds the manager on first use through componentManager().
        return componentManager().generatedComponent();
    }

    // Wraps the default factory of the superclass.
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The result is Hilt's factory, which falls back to the superclass factory for view models
        // Hilt does not supply.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holder setup runs only after super.onCreate is done.
        injectIfNeeded();
    }

    // Created lazily with double-checked locking.
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // The inner check means a thread that blocked on the lock reuses the manager
                    // created while it waited.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate skipped the helper setup for a non-GeneratedComponentManager application.
        if (viewModelHelper != null) {
            viewModelHelper.clear();
        }
    }

    /**
     * Overridable hook that componentManager() calls at most once per instance, under
     * componentLock.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    // Injects this activity once, as soon as a context is available.
    protected void inject() {
        if (!injected) {
            injected = true;
            // Casting fails with ClassCastException if the component is not a ScanTourEntryPoint
            // or this object is not a ScanTourActivity, after injected is already true.
            ScanTourEntryPoint entryPoint = ((ScanTourEntryPoint) generatedComponent());
            entryPoint.injectScanTourActivity((ScanTourActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
