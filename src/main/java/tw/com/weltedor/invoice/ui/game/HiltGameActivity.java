/*
 * Abstract base that connects the game activity to Hilt injection. The constructor registers a
 * context-available listener whose inject() call gets the generated component from a lazily built
 * ActivityComponentManager and injects this object as a GameActivity. onCreate then takes the
 * manager's SavedStateHandleHolder and gives it view-model creation extras when it reports
 * invalid, and onDestroy clears that holder. Both paths use the same manager instance, whichever
 * one creates it first.
 */
package tw.com.weltedor.invoice.ui.game;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import app.game.GameActivityInjector;
import tw.com.weltedor.invoice.ui.base.BaseActivity;

public abstract class HiltGameActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Filled in onCreate and cleared in onDestroy, the only two places that touch it.
     */
    private SavedStateHandleHolder viewModelHelper;

    /**
     * Volatile so the unlocked null check in componentManager never sees a partly built
     * manager.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * A private monitor for componentManager(), so outside code that locks on the activity cannot
     * stall manager creation.
     */
    private final Object componentLock = new Object();
    /**
     * Set before the injector is called and never reset, so an instance is injected at most once
     * even if that call throws.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it; the listener is registered
     * before any lifecycle callback can run.
     */
    HiltGameActivity() { registerInjectionListener(); }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Every context-available dispatch arrives here, and the injected flag turns
                // repeats into no-ops.
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        if (this.getApplication() instanceof GeneratedComponentManager) {
            // Only reached when the application is a GeneratedComponentManager; otherwise the helper stays null and
            // onDestroy skips it.
            viewModelHelper = componentManager().getSavedStateHandleHolder();
            // An invalid holder receives this activity's default creation extras, while a valid
            // one keeps the extras it already has.
            if (viewModelHelper.isInvalid()) {
                viewModelHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        // Goes through componentManager(), so this call may be the one that builds the manager.
        return componentManager().generatedComponent();
    }

    // Wraps the default factory of the superclass.
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory, with the superclass factory passed in as the fallback for view models
        // that Hilt does not provide.
        return DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holder setup waits until super.onCreate has returned.
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModelHelper != null) {
            viewModelHelper.clear();
        }
    }

    // Created lazily with double-checked locking.
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // Second check inside the lock: a thread that waited while another built the
                    // manager reuses it instead of making its own.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        // Overridable hook, which componentManager() calls at most once per instance while holding
        // componentLock.
        return new ActivityComponentManager(this);
    }

    // Injects this activity once, as soon as a context is available.
    protected void inject() {
        // The casts below need the component to implement GameActivityInjector and this object to
        // be a GameActivity; otherwise ClassCastException is thrown with injected already true.
        if (!injected) {
            injected = true;
            ((GameActivityInjector) generatedComponent()).injectGameActivity((GameActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
