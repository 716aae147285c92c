package tw.com.weltedor.invoice.ui.home.editmember;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.snackbar.BaseComposeActivity;
import app.ui.state.EditMemberEntryPoint;

public abstract class HiltEditMemberActivity extends BaseComposeActivity implements U6.c_2 {
    private S6.g_2 viewModelHelper;

    /**
     * Volatile so a thread passing the unlocked check in getComponentManager sees a fully built
     * manager.
     */
    private volatile S6.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Package-private; the listener is added here so it exists before any context is available.
     */
    HiltEditMemberActivity() { registerInjectionListener(); }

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
            // Skipped unless the application is a U6.b_2, in which case viewModelHelper stays null
            // and onDestroy checks for that.
            viewModelHelper = getComponentManager().b();
            if (viewModelHelper.b()) {
                viewModelHelper.c(getDefaultViewModelCreationExtras());
            }
        }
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

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return R6.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    protected S6.a_2 createComponentManager() {
        return new S6.a_2(this);
    }

    // Injects this activity once, as soon as a context is available.
    protected void inject() {
        if (!injected) {
            // Flagged first so a later listener call cannot inject twice.
            injected = true;
            EditMemberEntryPoint entryPoint = ((EditMemberEntryPoint) e());
            // The result must be an EditMemberActivity, or this cast throws ClassCastException.
            entryPoint.injectEditMemberActivity((EditMemberActivity) U6.e_2.a(this));
        }
    }
}
