package tw.com.weltedor.invoice.ui.game;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.game.GameActivityInjector;
import tw.com.weltedor.invoice.ui.base.BaseActivity;

public abstract class HiltGameActivity extends BaseActivity implements U6.c_2 {
    private S6.g_2 viewModelHelper;

    /**
     * Volatile so the unlocked null check in getComponentManager never sees a partly built
     * manager.
     */
    private volatile S6.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Registered in the constructor so the listener is in place before the context becomes
     * available and inject() can run.
     */
    HiltGameActivity() { registerInjectionListener(); }

    private void registerInjectionListener() {
        addOnContextAvailableListener(new g.b_2() {
            @Override
            public void a(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        if (this.getApplication() instanceof U6.b_2) {
            // Only reached when the application is a U6.b_2; otherwise the helper stays null and
            // onDestroy skips it.
            viewModelHelper = getComponentManager().b();
            if (viewModelHelper.b()) {
                viewModelHelper.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object e() {
        // The first call creates the component manager.
        return getComponentManager().e();
    }

    // Wraps the default factory of the superclass.
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return R6.a_2.a(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (viewModelHelper != null) {
            viewModelHelper.a();
        }
    }

    // Created lazily with double-checked locking.
    public final S6.a_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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

    // Injects this activity once, as soon as a context is available.
    protected void inject() {
        if (!injected) {
            // Set before injecting, so a repeated callback does nothing.
            injected = true;
            ((GameActivityInjector) e()).inject((GameActivity) U6.e_2.a(this));
        }
    }
}
