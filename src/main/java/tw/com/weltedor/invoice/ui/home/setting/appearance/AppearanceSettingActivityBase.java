package tw.com.weltedor.invoice.ui.home.setting.appearance;

import S6.g_2;

import app.snackbar.BaseComposeActivity;

import appearance.AppearanceSettingActivity_GeneratedInjector;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

public abstract class AppearanceSettingActivityBase extends BaseComposeActivity
        implements U6.c_2 {
    /**
     * Volatile so the unlocked first check in getComponentManager sees a fully built instance.
     */
    private volatile S6.a_2 componentManager;
    private final Object lock = new Object();
    private boolean injected = false;
    private g_2 savedStateHolder;

    AppearanceSettingActivityBase() {
        // Registered in the constructor so the listener is in place before any context is
        // attached.
        registerInjectionListener();
    }

    // Injects the activity as soon as a context is available.
    private void registerInjectionListener() {
        addOnContextAvailableListener(new g.b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    private void initSavedStateHolder() {
        if (getApplication() instanceof U6.b_2) {
            savedStateHolder = getComponentManager().b();
            if (savedStateHolder.b()) {
                savedStateHolder.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    /**
     * Double-checked locking: only the first caller builds the instance under the lock, and later
     * calls skip the lock.
     */
    public final S6.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (lock) {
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

    protected void injectActivity() {
        // The flag limits injection to one run per instance, even if the listener fires again.
        if (!injected) {
            injected = true;
            AppearanceSettingActivity_GeneratedInjector injector =
                    ((AppearanceSettingActivity_GeneratedInjector) this.e());
            // Fails with ClassCastException unless this object is an AppearanceSettingActivity.
            injector.injectAppearanceSettingActivity(
                    (AppearanceSettingActivity) U6.e_2.a(this));
        }
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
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
}
