/*
 * Adds Hilt wiring to a login fragment whose injection target is ViewComponent: each attach
 * overload wraps the host context through FragmentComponentManager, then injects once by casting
 * the component to ViewInjector. The wrapped context is reused by getContext, while
 * onGetLayoutInflater wraps the inflater's context separately. ViewModels come from Hilt's
 * fragment factory, and the component manager is created lazily under a lock. The cast fails with
 * ClassCastException if the instance is not a ViewComponent.
 */
package app.login.screen;


import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

public abstract class BaseFragmentV extends LoginBaseFragment implements GeneratedComponentManagerHolder {

    // ~ Hilt ~ //
    private ContextWrapper contextWrapper;
    /**
     * Set from FragmentGetContextFix in initContext; it decides whether a detached fragment's
     * getContext yields null.
     */
    private boolean disableGetContextFix;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initContext precedes injectIfNeeded so injected code that reads getContext gets the
        // wrapper.
        initContext();
        injectIfNeeded();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivity = contextWrapper;
        Preconditions.checkState(
                wrappedActivity == null || FragmentComponentManager.findActivity(wrappedActivity) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        initContext();
        injectIfNeeded();
    }

    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Reads the flag from the unwrapped context; super is used because this class's
            // getContext calls initContext.
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Every call goes through componentManager(), so the component is never requested before a
        // manager exists.
        return componentManager().generatedComponent();
    }

    /**
     * Returns the wrapped context, or null while detached unless the context fix is disabled.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initContext();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the standard factory as the delegate to Hilt's fragment factory.
        return
                DefaultViewModelFactories.getFragmentFactory(
                        this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager. This method can be overridden to provide custom behavior.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Injects this fragment through the generated component, only once.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            // Flipping the flag first means a repeated or reentrant attach skips inject; it stays
            // true for the fragment's lifetime.
            injected = true;
            ((ViewInjector) generatedComponent()).inject((ViewComponent) UnsafeCasts.unsafeCast(this));
        }
    }

    // Generated component holder.
    private volatile FragmentComponentManager componentManager;

    /**
     * Lock guarding the lazy creation of the component manager.
     */
    private final Object componentManagerLock = new Object();

    private boolean injected = false;
}
