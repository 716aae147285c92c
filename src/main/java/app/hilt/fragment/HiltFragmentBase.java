package app.hilt.fragment;

import O6.a_2;

import R6.a_2;

import S6.f_2;

import U6.c_2;
import U6.d_2;
import U6.e_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.snackbar.BaseComposeFragment;

/**
 * Hilt base for {@link VipCardListFragment}: supplies the component-aware context, inflater
 * and view-model factory, and injects the fragment once.
 */
public abstract class HiltFragmentBase extends BaseComposeFragment implements c_2 {
    /** Base Context for the Fragment. */
    private ContextWrapper contextWrapper;

    /** When set, getContext() returns the wrapped context even while super.getContext() is null. */
    private boolean hasAttachedContext;

    /** Lazily created component manager. */
    private volatile f_2 componentManager;

    /** Lock to initialize the manager */
    private final Object componentLock = new Object();

    /**
     * Both onAttach overloads call injectOnce, and this flag limits injection to the first of
     * those calls.
     */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Holds on the first attach, when no wrapper exists yet; afterwards f_2.d of the kept
        // wrapper must be this same activity.
        d_2.c(
                contextWrapper == null || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContext();
        injectOnce();
    }

    /**
     * Only the first call builds the wrapper and reads hasAttachedContext, so later attaches keep
     * the first context.
     */
    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.getContext(), this);
            hasAttachedContext = O6.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object e() {
        return getComponentManager().e();
    }

    @Override
    public Context getContext() {
        // Before attach this returns null, unless hasAttachedContext was set.
        if (super.getContext() == null && !hasAttachedContext) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return R6.a_2.b(this,
                super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the generated ComponentManager
     */
    public final f_2 getComponentManager() {
        // The volatile field makes a published manager visible to other threads, and the lock
        // keeps createComponentManager to a single call.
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

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater from super is left unchanged; only the clone uses the new context.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    protected void injectOnce() {
        if (!injected) {
            // Set before injecting, so a re-entrant call cannot inject twice. The casts throw
            // unless e() yields a FragmentInjector and e_2.a(this) yields a VipCardListFragment.
            injected = true;
            FragmentInjector injector = (FragmentInjector) e();
            VipCardListFragment fragment = (VipCardListFragment) e_2.a(this);
            injector.inject(fragment);
        }
    }
}
