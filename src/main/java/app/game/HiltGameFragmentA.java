package app.game;

import binding.LayoutBinding;
import component.ComponentManager2;
import contextcheck.ContextChecker;
import internal.Casts;
import internal.GeneratedComponentOwner;
import internal.Preconditions2;
import viewmodel.ViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import tw.com.weltedor.invoice.ui.base.BaseFragment;

/**
 * Base for a fragment injected as a GameTabsFragment. The unsafe cast in injectFragment assumes
 * every subclass is one.
 */
public abstract class HiltGameFragmentA<VB extends LayoutBinding> extends BaseFragment<VB> implements GeneratedComponentOwner {
    private volatile ComponentManager2 componentManager;
    private final Object componentLock = new Object();
    private ContextWrapper contextWrapper;
    private boolean hasGeneratedContext;

    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectFragment();
    }

    /**
     * The check fails when a later attach brings a different activity, because the wrapper built
     * on the first attach is never replaced.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Preconditions2.checkState(contextWrapper == null || ComponentManager2.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        injectFragment();
    }

    /**
     * Builds the wrapper only once per instance; later attaches and getContext calls keep the
     * first one.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = ComponentManager2.createContextWrapper(super.getContext(), this);
            hasGeneratedContext = ContextChecker.hasGeneratedContext(super.getContext());
        }
    }

    // Members are injected only on the first attach.
    protected void injectFragment() {
        if (!injected) {
            // Both onAttach overloads can run during one attach. Setting the flag before injecting
            // stops the second from injecting again.
            injected = true;
            ((GameFragmentAInjector) generatedComponent()).injectGameTabsFragment(Casts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null before any attach. After detach, the wrapper is still returned, but only if
        // the first base context was itself a generated one.
        if (super.getContext() == null && !hasGeneratedContext) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getFragmentFactory(
             this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned so that views this fragment inflates get a context wrapper bound
        // to this fragment.
        return layoutInflater.cloneInContext(ComponentManager2.createInflaterContextWrapper(layoutInflater, this));
    }

    // Created lazily with double-checked locking.
    public final ComponentManager2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ComponentManager2 createComponentManager() {
        return new ComponentManager2(this);
    }
}
