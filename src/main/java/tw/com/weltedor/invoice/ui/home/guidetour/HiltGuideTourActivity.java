/*
 * Abstract base that plugs the GuideTourActivity into Hilt. The constructor adds a
 * context-available listener that calls inject(), which reads the generated component through a
 * lazily made ActivityComponentManager and hands this object to GuideTourEntryPoint for injection.
 * In onCreate, the same manager yields a SavedStateHandleHolder that is given view-model creation
 * extras when invalid, and onDestroy clears the holder. Whichever path reaches componentManager()
 * first creates the manager that both then use.
 */
package tw.com.weltedor.invoice.ui.home.guidetour;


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

public abstract class HiltGuideTourActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
    /**
     * Written only by injectIfNeeded during onCreate and cleared in onDestroy; it stays null when
     * the application check fails.
     */
    private SavedStateHandleHolder viewModelHelper;

    private volatile ActivityComponentManager componentManager;
    /**
     * Lock object private to the instance, used only by componentManager() to build the manager
     * once.
     */
    private final Object componentLock = new Object();
    /**
     * Guards inject(); once true it stays true, so a second context callback does not inject
     * again.
     */
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it; registering here puts the
     * listener in place before any lifecycle method.
     */
    HiltGuideTourActivity() { registerInjectionListener(); }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Each context-available dispatch ends up here, and the injected flag ignores
                // every dispatch after the first.
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        if (this.getApplication() instanceof GeneratedComponentManager) {
            // Runs only for a GeneratedComponentManager application; with any other application the helper remains
            // null until onDestroy.
            viewModelHelper = componentManager().getSavedStateHandleHolder();
            // Only an invalid holder is given this activity's default creation extras; a valid
            // holder keeps its own.
            if (viewModelHelper.isInvalid()) {
                viewModelHelper.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    // Created lazily with double-checked locking.
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Rechecked while holding the lock, so a thread that waited on another thread's
                // creation uses that manager instead of replacing it.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        // May create the manager, since it calls componentManager() rather than reading the field.
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory, with the superclass factory as its fallback for view models
        // outside Hilt.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate has finished.
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when injectIfNeeded skipped the assignment, so clear() is only called on a holder
        // that was set.
        if (viewModelHelper != null) {
            viewModelHelper.clear();
        }
    }

    protected ActivityComponentManager createComponentManager() {
        // Subclass hook; it is called at most once per instance, from inside componentManager()'s
        // lock.
        return new ActivityComponentManager(this);
    }

    // Injects this activity once, as soon as a context is available.
    protected void inject() {
        if (!injected) {
            injected = true;
            // generatedComponent() must return a GuideTourEntryPoint, or this cast throws ClassCastException.
            GuideTourEntryPoint entryPoint = ((GuideTourEntryPoint) generatedComponent());
            // The explicit GuideTourActivity cast also throws if this object is not one; a failure
            // leaves injected true, so inject() does not try again.
            entryPoint.injectGuideTourActivity((GuideTourActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
