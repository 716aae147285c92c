package app.hilt.fragment;


import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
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
public abstract class HiltFragmentBase extends BaseComposeFragment implements GeneratedComponentManagerHolder {
    /** Base Context for the Fragment. */
    private ContextWrapper contextWrapper;

    /** When set, getContext() returns the wrapped context even while super.getContext() is null. */
    private boolean hasAttachedContext;

    /** Lazily created component manager. */
    private volatile FragmentComponentManager componentManager;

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
        // Holds on the first attach, when no wrapper exists yet; afterwards FragmentComponentManager.findActivity of the kept
        // wrapper must be this same activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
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
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasAttachedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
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
        return DefaultViewModelFactories.getFragmentFactory(this,
                super.getDefaultViewModelProviderFactory());
    }

    /**
     * Returns the generated ComponentManager
     */
    public final FragmentComponentManager componentManager() {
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

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater from super is left unchanged; only the clone uses the new context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    protected void injectOnce() {
        if (!injected) {
            // Set before injecting, so a re-entrant call cannot inject twice. The casts throw
            // unless generatedComponent() yields a FragmentInjector and UnsafeCasts.unsafeCast(this) yields a VipCardListFragment.
            injected = true;
            FragmentInjector injector = (FragmentInjector) generatedComponent();
            VipCardListFragment fragment = (VipCardListFragment) UnsafeCasts.unsafeCast(this);
            injector.inject(fragment);
        }
    }
}
