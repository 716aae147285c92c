package tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.snackbar.BaseComposeActivity;
import app.ui.linkcarrier.LinkCarrierTourEntryPoint;

public abstract class HiltLinkCarrierTourActivity extends BaseComposeActivity implements U6.c_2 {
    private S6.g_2 viewModelHelper;

    /**
     * Volatile so the unlocked null check in getComponentManager cannot observe a half-built
     * manager.
     */
    private volatile S6.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * The listener is added in the constructor so it is registered before a context becomes
     * available.
     */
    HiltLinkCarrierTourActivity() { registerInjectionListener(); }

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
            // Only for a U6.b_2 application; with any other, the helper is never set and onDestroy
            // leaves it alone.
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
            // Set first so repeated listener calls inject at most once.
            injected = true;
            LinkCarrierTourEntryPoint entryPoint = ((LinkCarrierTourEntryPoint) e());
            // The activity must be a LinkCarrierTourActivity, or this cast throws
            // ClassCastException.
            entryPoint.injectLinkCarrierTourActivity((LinkCarrierTourActivity) U6.e_2.a(this));
        }
    }
}
