package tw.com.weltedor.invoice.ui.analysis;

import S6.g_2;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import analysisinject.AnalysisEntryPoint;

import tw.com.weltedor.invoice.ui.base.BaseActivity;

/**
 * Base for AnalysisActivity. It injects the activity once its context is available and manages
 * retained state across onCreate and onDestroy.
 */
public abstract class AnalysisActivityBase extends BaseActivity implements U6.c_2 {

    // See injectIfNeeded() to understand these fields' lifecycle
    private g_2 retainedHolder;
    private volatile S6.a_2 componentManager;
    private final Object lock = new Object();

    private boolean isInject = false;

    AnalysisActivityBase() {
        super();
        // Registering here puts the listener in place before the context becomes available.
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
        // For any other application type retainedHolder remains null, and onDestroy skips it.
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
        // Double-checked locking on a volatile field. The inner check prevents two threads from
        // creating two managers.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Construct a component manager.
     */
    protected S6.a_2 createComponentManager() {
        return new S6.a_2(this);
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

        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (retainedHolder != null) {
            retainedHolder.a();
        }
    }

    // Injects this activity once.
    protected void inject() {
        // The flag is set before injecting, so a second call, even a reentrant one, does nothing.
        if (!isInject) {
            isInject = true;
            AnalysisEntryPoint analysisEntryPoint =
                    ((AnalysisEntryPoint) e());
            analysisEntryPoint.injectAnalysisActivity((AnalysisActivity) U6.e_2.a(this));

        }
    }


}
