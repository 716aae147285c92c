/*
 * Abstract base that attaches the EInvoiceTourActivity to Hilt. A listener added in the
 * constructor runs inject(), which pulls the generated component from a lazily built
 * ActivityComponentManager, treats it as an EInvoiceTourEntryPoint and injects this object.
 * onCreate uses the same manager to get a SavedStateHandleHolder, supplying creation extras if it
 * is invalid, and onDestroy clears the holder again. The manager is created once and is shared by
 * injection and holder setup.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice;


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

public abstract class HiltEInvoiceTourActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
    /**
     * Set during onCreate and released in onDestroy; null whenever the application is not a
     * GeneratedComponentManager.
     */
    private SavedStateHandleHolder viewModelHelper;

    private volatile ActivityComponentManager componentManager;
    /**
     * A monitor owned by this instance for the one-time build in componentManager(), unreachable
     * by outside code.
     */
    private final Object componentLock = new Object();
    /**
     * Marked before the entry point runs and never cleared, which limits injection to one attempt
     * per instance.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it; the listener exists before
     * any lifecycle callback.
     */
    HiltEInvoiceTourActivity() { registerInjectionListener(); }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Runs on every context-available dispatch, but only the first one injects.
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        if (this.getApplication() instanceof GeneratedComponentManager) {
            // Reached only when the application is a GeneratedComponentManager; otherwise viewModelHelper stays null
            // and onDestroy skips it.
            viewModelHelper = componentManager().getSavedStateHandleHolder();
            // Extras are supplied only when the holder says it is invalid, taken from this
            // activity's defaults.
            if (viewModelHelper.isInvalid()) {
                viewModelHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    // Created lazily with double-checked locking.
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Inner check so that, of threads that raced past the outer null test, only the
                // first creates a manager.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }


    @Override
    public final Object generatedComponent() {
        // Reaches the manager through componentManager(), building it if nothing else has yet.
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // A Hilt factory that defers to the superclass factory for any view model Hilt does not
        // know.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holder setup happens after super.onCreate completes.
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips clear() when onCreate left the holder unassigned.
        if (viewModelHelper != null) {
            viewModelHelper.clear();
        }
    }

    protected ActivityComponentManager createComponentManager() {
        // Overridable; componentManager() calls it at most once per instance, under componentLock.
        return new ActivityComponentManager(this);
    }

    // Injects this activity once, as soon as a context is available.
    protected void inject() {
        if (!injected) {
            injected = true;
            // ClassCastException here, or from the EInvoiceTourActivity cast, occurs after
            // injected was set, so inject() never retries.
            EInvoiceTourEntryPoint entryPoint = ((EInvoiceTourEntryPoint) generatedComponent());
            entryPoint.injectEInvoiceTourActivity((EInvoiceTourActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
