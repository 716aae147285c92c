/*
 * Connects ContactActivity to Hilt injection on top of BaseActivity. A context-available listener
 * registered in the constructor calls getTitleState. getTitleState takes the component from the
 * lazily created componentManager2 and injects the concrete activity through
 * ContactActivity_GeneratedInjector. onCreate attaches the manager's SavedStateHandleHolder and
 * onDestroy clears it. The default view-model factory is routed through Hilt.
 */
package tw.com.weltedor.invoice.ui.home.setting;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import setting.ContactActivity_GeneratedInjector;

import tw.com.weltedor.invoice.ui.base.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

public abstract class ContactActivityBase extends
        BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * volatile, so a reader outside the lock never sees a partly constructed manager written
     * inside the synchronized block.
     */
    private volatile ActivityComponentManager componentManager2;
    private final Object lock = new Object();
    /**
     * Guards getTitleState, so the injection happens at most once per instance, whether the
     * listener or another caller triggers it.
     */
    private boolean injected3 = false;
    private SavedStateHandleHolder savedStateHolder;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    ContactActivityBase() {
        registerInjectionListener();
    }

    // Injects the activity as soon as a context is available.
    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // getTitleState performs the injection here; nothing else in this class triggers
                // it.
                getTitleState();
            }
        });
    }

    private void initSavedStateHolder() {
        if (getApplication() instanceof GeneratedComponentManager) {
            savedStateHolder = componentManager().getSavedStateHandleHolder();
            // An invalid holder is given the activity's default creation extras so it can build a
            // SavedStateHandle for view models.
            if (savedStateHolder.isInvalid()) {
                savedStateHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wrapping the superclass factory lets Hilt create its own view models while every other
        // view model still goes to the original factory.
        return DefaultViewModelFactories.getActivityFactory(this,
                super.getDefaultViewModelProviderFactory());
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
            savedStateHolder.clear();
        }
    }

    public final ActivityComponentManager componentManager() {
        // The first null check avoids locking once the manager exists. The second check, inside
        // the lock, keeps two racing threads from both calling createComponentManager2.
        if (componentManager2 == null) {
            synchronized (lock) {
                if (componentManager2 == null) {
                    componentManager2 = createComponentManager2();
                }
            }
        }
        return componentManager2;
    }

    /**
     * Overridable construction hook, invoked only from componentManager() while componentManager2
     * is null.
     */
    protected ActivityComponentManager createComponentManager2() {
        return new ActivityComponentManager(this);
    }

    protected void getTitleState() {
        if (!injected3) {
            // The flag is set before the injector call, so a failing injection is not retried by
            // later calls.
            injected3 = true;
            // Throws ClassCastException if the component does not implement
            // ContactActivity_GeneratedInjector or the runtime object is not a ContactActivity.
            ContactActivity_GeneratedInjector generatedComponent = (ContactActivity_GeneratedInjector)
                    generatedComponent();
            generatedComponent.injectContactActivity(
                    (ContactActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
