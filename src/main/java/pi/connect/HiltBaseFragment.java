/*
 * Base binding fragment that joins Hilt dependency injection and injects itself as a
 * PrivacyPolicyFragment. Both onAttach overloads wrap the host context once, then call inject,
 * which takes the generated component from a lazily built, lock-guarded component manager and
 * casts it to ActivityComponent. getContext, the layout inflater and the default ViewModel factory
 * all go through the wrapper or Hilt's factories, so views and view models reach this fragment's
 * component. The cast in inject means a subclass that is not a PrivacyPolicyFragment fails with
 * ClassCastException.
 */
package pi.connect;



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

import app.carrier.invoice.BaseBindingFragment;
import tw.com.weltedor.invoice.ui.pi.PrivacyPolicyFragment;

public abstract class HiltBaseFragment<VB extends ViewBinding> extends BaseBindingFragment<VB> implements GeneratedComponentManagerHolder {
	
	/**
	 * Wrapper around the host context, built once in ensureBaseContext; null until the first
	 * attach.
	 */
	private ContextWrapper baseContext;
	/**
	 * Computed together with baseContext; when true, getContext keeps returning the wrapper after
	 * the framework context becomes null.
	 */
	private boolean allowContextless;
	/**
	 * Volatile so the double-checked locking in componentManager publishes a fully built manager
	 * to other threads.
	 */
	private volatile FragmentComponentManager componentManager;
	private final Object componentLock = new Object();
	/**
	 * Makes inject run once even if attach happens more than once.
	 */
	private boolean injected = false;
	
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ensureBaseContext();
		inject();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ContextWrapper context = baseContext;
		// A second attach to a different activity is rejected because the cached wrapper still
		// points at the first one.
		Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureBaseContext();
		inject();
	}
	
	private void ensureBaseContext() {
		if (baseContext == null) {
			// Reads super.getContext because the overridden getContext calls back into this method
			// and would recurse.
			baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			allowContextless = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}
	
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
	
	/** Creates a new component manager. */
	protected FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}
	
	/** Inject the Fragment when the Fragment is attached to an {@code Activity} for the first time. */
	protected void inject() {
		if (!injected) {
			injected = true;
			ActivityComponent component = (ActivityComponent) generatedComponent();
			PrivacyPolicyFragment fragment = (PrivacyPolicyFragment) UnsafeCasts.unsafeCast(this);
			component.inject(fragment);
		}
	}
	
	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}
	
	@Override
	public Context getContext() {
		// While detached, returns null unless the flag lets the wrapper outlive the attach.
		if (super.getContext() == null && !allowContextless) {
			return null;
		}
		ensureBaseContext();
		return baseContext;
	}
	
	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
	
	@Override
	public LayoutInflater onGetLayoutInflater(Bundle bundle) {
		LayoutInflater inflater = super.onGetLayoutInflater(bundle);
		// The cloned inflater carries a wrapped context, so views inflated through it can resolve
		// this fragment's component.
		return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
	}
}
