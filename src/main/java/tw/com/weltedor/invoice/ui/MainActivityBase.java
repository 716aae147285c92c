package tw.com.weltedor.invoice.ui;

import S6.g_2;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.injection.ActivityInitializer;

import tw.com.weltedor.invoice.ui.base.BaseActivity;

/**
 * Base for MainActivity. It injects the activity once its context is available and handles
 * retained state across onCreate and onDestroy.
 */
public abstract class MainActivityBase extends BaseActivity
        implements U6.c_2 {

    // See injectIfNeeded() to understand these fields' lifecycle
    private g_2 retainedHolder;
    private volatile S6.a_2 componentManager;
    private final Object componentManagerLock = new Object();

    private boolean hasInitializationRun = false;

    MainActivityBase() {
        super();
        // Registering in the constructor means the listener exists before the context becomes
        // available.
        registerInjectListener();
    }

    private void registerInjectListener() {
        addOnContextAvailableListener(new g.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        // If the application is not a U6.b_2, no holder is created, which is why onDestroy checks
        // retainedHolder for null.
        if (getApplication() instanceof U6.b_2) {
            retainedHolder = getComponentManager().b();
            if (retainedHolder.b()) {
                retainedHolder.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final S6.a_2 getComponentManager() {
        // Double-checked locking. The volatile read skips the lock once a manager exists, and the
        // inner check keeps to one manager under contention.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected S6.a_2 createComponentManager() {
        return new S6.a_2(this);
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    // Injects this activity once.
    protected void inject() {
        if (!hasInitializationRun) {
            hasInitializationRun = true;
            // The cast fails with ClassCastException if e() returns a component that is not an
            // ActivityInitializer.
            ActivityInitializer activityInitializer =
                    ((ActivityInitializer) e());
            activityInitializer.injectMainActivity((MainActivity) U6.e_2.a(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return R6.a_2.a(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called only after super.onCreate has finished, which comes after inject() from the
        // context listener.
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (retainedHolder != null) {
            retainedHolder.a();
        }
    }
}
