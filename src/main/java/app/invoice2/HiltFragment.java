package app.invoice2;

import S4.a_2;

import S6.f_2;

import U6.c_2;
import U6.d_2;
import U6.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.a0_2;

import tw.com.weltedor.invoice.ui.base.BaseFragment2;
import tw.com.weltedor.invoice.ui.book.InvoiceBookFragment;

/**
 * Base fragment that creates its component manager lazily and injects itself through
 * BookFragmentInjector on attach.
 */
public abstract class HiltFragment<VB extends a_2> extends BaseFragment2<VB>
        implements c_2 {

    private ContextWrapper contextWrapper;
    private boolean isEmbedded;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();
    /**
     * Lets both onAttach overloads call inject without injecting twice.
     */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Passes only when no wrapper exists yet or f_2.d of the existing wrapper is this same
        // activity; any other activity fails the check.
        d_2.c(
                wrapper == null || f_2.d(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureContextWrapper();
        inject();
    }

    private void ensureContextWrapper() {
        // Built on the first attach only; later calls reuse the first wrapper and embedded flag.
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.getContext(), this);
            isEmbedded = O6.a_2.a(super.getContext());
        }
    }

    public final f_2 getComponentManager() {
        // Double-checked locking: the volatile field plus the lock keep createComponentManager to
        // at most one run across threads.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    protected void inject() {
        if (!injected) {
            // Set before the call, so an exception thrown during injection still blocks any retry.
            injected = true;
            ((BookFragmentInjector) e())
                    .inject((InvoiceBookFragment) e_2.a(this));
        }
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    @Override
    public Context getContext() {
        // Before attach this returns null unless embedded, rather than building a wrapper around a
        // null context.
        if (super.getContext() == null && !isEmbedded) {
            return null;
        }

        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public a0_2.c_2 getDefaultViewModelProviderFactory() {
        return R6.a_2.b(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloned so layouts inflated by this fragment use the context from f_2.c rather than the
        // parent's.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }
}
