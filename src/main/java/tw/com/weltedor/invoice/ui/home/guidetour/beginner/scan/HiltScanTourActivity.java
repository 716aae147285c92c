package tw.com.weltedor.invoice.ui.home.guidetour.beginner.scan;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.snackbar.BaseComposeActivity;
import app.ui.scan.ScanTourEntryPoint;

public abstract class HiltScanTourActivity extends BaseComposeActivity implements U6.c_2 {
    private S6.g_2 viewModelHelper;

    /**
     * Volatile so readers past the unlocked check in getComponentManager see a fully constructed
     * manager.
     */
    private volatile S6.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Registering here puts the listener in place before the context becomes available.
     */
    HiltScanTourActivity() { registerInjectionListener(); }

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
            // Skipped unless the application is a U6.b_2, leaving the helper null; onDestroy
            // checks for that.
            viewModelHelper = getComponentManager().b();
            if (viewModelHelper.b()) {
                viewModelHelper.c(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final Object e() {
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
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate skipped the helper setup for a non-U6.b_2 application.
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
            // Marked before injecting so a repeated callback does nothing.
            injected = true;
            ScanTourEntryPoint entryPoint = ((ScanTourEntryPoint) e());
            // The activity must be a ScanTourActivity, or this cast throws ClassCastException.
            entryPoint.injectScanTourActivity((ScanTourActivity) U6.e_2.a(this));
        }
    }
}
