package tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.snackbar.BaseComposeActivity;
import app.ui.einvoice.EInvoiceTourEntryPoint;

public abstract class HiltEInvoiceTourActivity extends BaseComposeActivity implements U6.c_2 {
    private S6.g_2 viewModelHelper;

    /**
     * Volatile so a thread that sees a non-null manager after the unlocked check also sees it
     * fully initialised.
     */
    private volatile S6.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Registered in the constructor so the listener exists before the context is available.
     */
    HiltEInvoiceTourActivity() { registerInjectionListener(); }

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
            // Reached only when the application is a U6.b_2; otherwise viewModelHelper stays null
            // and onDestroy skips it.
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
            // Flagged before injecting so any later callback returns without injecting again.
            injected = true;
            EInvoiceTourEntryPoint entryPoint = ((EInvoiceTourEntryPoint) e());
            // The activity must be an EInvoiceTourActivity, or this cast throws
            // ClassCastException.
            entryPoint.injectEInvoiceTourActivity((EInvoiceTourActivity) U6.e_2.a(this));
        }
    }
}
