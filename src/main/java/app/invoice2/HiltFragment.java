/*
 * Gives a view-binding fragment Hilt field injection. On attach it wraps the host context, then
 * asks a lazily built FragmentComponentManager for its generated component and injects itself as
 * an InvoiceBookFragment. getContext and the cloned layout inflater both hand out the wrapped
 * context, and the view-model factory goes through Hilt's fragment factory. Both onAttach
 * overloads share ensureContextWrapper and the one-shot injected flag, so injection runs once even
 * when both callbacks run.
 */
package app.invoice2;



import androidx.viewbinding.ViewBinding;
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
import tw.com.weltedor.invoice.ui.base.BaseFragment2;
import tw.com.weltedor.invoice.ui.book.InvoiceBookFragment;

public abstract class HiltFragment<VB extends ViewBinding> extends BaseFragment2<VB>
        implements GeneratedComponentManagerHolder {

    /**
     * Created once in ensureContextWrapper and reused after that; it stays null until the first
     * attach or getContext call.
     */
    private ContextWrapper contextWrapper;
    /**
     * Result of FragmentGetContextFix.isFragmentGetContextFixDisabled; when true, getContext keeps
     * returning the wrapper even when the fragment has no host context.
     */
    private boolean isEmbedded;
    /**
     * Volatile so that the unlocked first null check in componentManager sees a fully built
     * manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before the inject call, so a second attach callback skips injection.
     */
    private boolean injected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    /**
     * The Fragment base class calls this Activity overload from onAttach(Context) when there is a
     * host activity, so both overloads can run for one attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Passes only when no wrapper exists yet or FragmentComponentManager.findActivity of the existing wrapper is this same
        // activity; any other activity fails the check.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments "
                        + "should not be retained.");
        ensureContextWrapper();
        inject();
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Reads super.getContext because calling the overridden getContext here would loop
            // back into this method while the wrapper is still null.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isEmbedded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Uses double-checked locking: the lock is taken only while the manager is null, and the
     * re-check inside it stops two threads from building two managers.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Overridable factory that runs at most once, under componentLock.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Requires the generated component to implement BookFragmentInjector and this object to be an
     * InvoiceBookFragment; otherwise the casts throw.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((BookFragmentInjector) generatedComponent())
                    .inject((InvoiceBookFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before the first attach, isEmbedded is still false and there is no host context, so this
        // returns null rather than building a wrapper early.
        if (super.getContext() == null && !isEmbedded) {
            return null;
        }

        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * Passes the default factory to DefaultViewModelFactories so that view models provided through
     * Hilt can be created for this fragment.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloned so layouts inflated by this fragment use the context from FragmentComponentManager.createContextWrapper rather than the
        // parent's.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
