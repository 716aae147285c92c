package tw.com.weltedor.invoice.ui.addvipcard;

import S6.g_2;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.snackbar.BaseComposeActivity;

import vipcardinject.AddVipCardEntryPoint;

/**
 * Base for AddVipCardActivity. It injects the activity when its context becomes available and
 * manages retained state in onCreate and onDestroy.
 */
public abstract class AddVipCardActivityBase extends BaseComposeActivity implements U6.c_2 {
    private volatile S6.a_2 componentManager;
    private final Object componentManagerLock = new Object();

    private boolean hasInitializationRun = false;

    AddVipCardActivityBase() {
        super();
        // The listener is added in the constructor so it is registered before the context becomes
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

    // See injectIfNeeded() to understand these fields' lifecycle
    private g_2 retainedHolder;

    private void injectIfNeeded() {
        // Holder setup only happens for an application implementing U6.b_2. Otherwise
        // retainedHolder stays null.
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
        // The second null check under the lock stops two threads from each creating a manager.
        // Volatile makes the result visible to all threads.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this activity.
     */
    protected S6.a_2 createComponentManager() {
        return new S6.a_2(this);
    }

    // Injects this activity once.
    protected void inject() {
        if (!hasInitializationRun) {
            hasInitializationRun = true;
            // The cast throws ClassCastException if e() returns a component without this entry
            // point.
            AddVipCardEntryPoint addVipCardEntryPoint =
                    ((AddVipCardEntryPoint) e());
            addVipCardEntryPoint.injectAddVipCardActivity((AddVipCardActivity) U6.e_2.a(this));
        }
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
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

        // This runs after super.onCreate, so the context listener has already run inject().
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The holder is null when the application is not a U6.b_2, or when onCreate never reached
        // injectIfNeeded.
        if (retainedHolder != null) {
            retainedHolder.a();
        }
    }
}
