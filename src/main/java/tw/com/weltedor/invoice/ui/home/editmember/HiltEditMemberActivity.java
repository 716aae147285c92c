/*
 * Abstract base that hooks the EditMemberActivity into Hilt injection. A listener registered in
 * the constructor runs inject(), which fetches the generated component from a lazily created
 * ActivityComponentManager, casts it to EditMemberEntryPoint and injects this object. Later,
 * onCreate gets the manager's SavedStateHandleHolder and gives it creation extras if it is
 * invalid, and onDestroy clears it. The manager is shared by both paths and is built by whichever
 * one runs first.
 */
package tw.com.weltedor.invoice.ui.home.editmember;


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
import app.ui.state.EditMemberEntryPoint;

public abstract class HiltEditMemberActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
    /**
     * Assigned in injectIfNeeded only when the application is a GeneratedComponentManager, so it
     * is null otherwise, which onDestroy tests for.
     */
    private SavedStateHandleHolder viewModelHelper;

    private volatile ActivityComponentManager componentManager;
    /**
     * A monitor private to this instance that guards the one-time creation in componentManager().
     */
    private final Object componentLock = new Object();
    /**
     * Flipped to true before the entry point is called, so later context callbacks inject nothing
     * more.
     */
    private boolean injected = false;

    /**
     * Package-private, so subclasses must live in this package; the listener is in place before
     * any lifecycle callback.
     */
    HiltEditMemberActivity() { registerInjectionListener(); }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Called once for each context-available dispatch; the injected flag makes every
                // call after the first do nothing.
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        if (this.getApplication() instanceof GeneratedComponentManager) {
            // Skipped unless the application is a GeneratedComponentManager, in which case viewModelHelper stays null
            // and onDestroy checks for that.
            viewModelHelper = componentManager().getSavedStateHandleHolder();
            // A holder that reports invalid receives this activity's default creation extras;
            // otherwise it is left unchanged.
            if (viewModelHelper.isInvalid()) {
                viewModelHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Holder setup follows super.onCreate.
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
                    // A second null test under the lock stops two threads that both saw null from
                    // each building a manager.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        // Goes through componentManager(), so whichever of inject() or injectIfNeeded() runs first
        // builds the manager.
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // A Hilt-aware factory that falls back to the superclass factory for view models Hilt does
        // not supply.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected ActivityComponentManager createComponentManager() {
        // Hook for subclasses; componentManager() invokes it at most once per instance, inside
        // componentLock.
        return new ActivityComponentManager(this);
    }

    // Injects this activity once, as soon as a context is available.
    protected void inject() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the component is not an EditMemberEntryPoint or this
            // object is not an EditMemberActivity, with injected already set to true.
            EditMemberEntryPoint entryPoint = ((EditMemberEntryPoint) generatedComponent());
            entryPoint.injectEditMemberActivity((EditMemberActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
