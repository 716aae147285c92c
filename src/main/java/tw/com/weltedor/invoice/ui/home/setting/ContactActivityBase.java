package tw.com.weltedor.invoice.ui.home.setting;

import S6.g_2;

import setting.ContactActivity_GeneratedInjector;

import tw.com.weltedor.invoice.ui.base.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

public abstract class ContactActivityBase extends
        BaseActivity implements U6.c_2 {
    /**
     * Volatile so the unlocked first check in getComponentManager2 sees a fully built instance.
     */
    private volatile S6.a_2 componentManager2;
    private final Object lock = new Object();
    private boolean injected3 = false;
    private g_2 savedStateHolder;

    ContactActivityBase() {
        // Registered in the constructor so the listener is in place before any context is
        // attached.
        registerInjectionListener();
    }

    // Injects the activity as soon as a context is available.
    private void registerInjectionListener() {
        addOnContextAvailableListener(new g.b_2() {
            @Override
            public void a(Context context) {
                getTitleState();
            }
        });
    }

    private void initSavedStateHolder() {
        if (getApplication() instanceof U6.b_2) {
            savedStateHolder = getComponentManager2().b();
            if (savedStateHolder.b()) {
                savedStateHolder.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object e() {
        return getComponentManager2().e();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return R6.a_2.a(this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate. The holder stays null when the application is not a U6.b_2,
        // which is why onDestroy checks for null.
        initSavedStateHolder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (savedStateHolder != null) {
            savedStateHolder.a();
        }
    }

    /**
     * Double-checked locking: only the first caller builds the instance under the lock, and later
     * calls skip the lock.
     */
    public final S6.a_2 getComponentManager2() {
        if (componentManager2 == null) {
            synchronized (lock) {
                if (componentManager2 == null) {
                    componentManager2 = createComponentManager2();
                }
            }
        }
        return componentManager2;
    }

    protected S6.a_2 createComponentManager2() {
        return new S6.a_2(this);
    }

    /**
     * Performs the injection triggered by the context listener. The flag stops a second run on the
     * same instance.
     */
    protected void getTitleState() {
        if (!injected3) {
            injected3 = true;
            ContactActivity_GeneratedInjector generatedComponent = (ContactActivity_GeneratedInjector)
                    e();
            // Fails with ClassCastException unless this object is a ContactActivity.
            generatedComponent.injectContactActivity(
                    (ContactActivity) U6.e_2.a(this));
        }
    }
}
