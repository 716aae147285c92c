package tw.com.weltedor.invoice.ui.home.guidetour;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.snackbar.BaseComposeActivity;
import app.ui.guidetour.GuideTourEntryPoint;

public abstract class HiltGuideTourActivity extends BaseComposeActivity implements U6.c_2 {
    private S6.g_2 viewModelHelper;

    /**
     * Volatile so the double-checked read in getComponentManager never returns a partly
     * constructed manager.
     */
    private volatile S6.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * The listener is registered during construction, ahead of the context becoming available.
     */
    HiltGuideTourActivity() { registerInjectionListener(); }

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
            // Runs only for a U6.b_2 application; with any other application the helper remains
            // null until onDestroy.
            viewModelHelper = getComponentManager().b();
            if (viewModelHelper.b()) {
                viewModelHelper.c(getDefaultViewModelCreationExtras());
            }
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

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return R6.a_2.a(this, super.getDefaultViewModelProviderFactory());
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

    protected S6.a_2 createComponentManager() {
        return new S6.a_2(this);
    }

    // Injects this activity once, as soon as a context is available.
    protected void inject() {
        if (!injected) {
            // Marked before the call so a repeated callback becomes a no-op.
            injected = true;
            // e() must return a GuideTourEntryPoint, or this cast throws ClassCastException.
            GuideTourEntryPoint entryPoint = ((GuideTourEntryPoint) e());
            entryPoint.injectGuideTourActivity((GuideTourActivity) U6.e_2.a(this));
        }
    }
}
