package pi.connect;

import U6.c_2;
import U6.d_2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import tw.com.weltedor.invoice.ui.base.BaseFragment2;
import tw.com.weltedor.invoice.ui.pi.PiFragment;

/**
 * Base fragment that creates its component manager lazily and injects itself as a PiFragment
 * through FragmentComponent on the first attach.
 */
public abstract class HiltWalletFragment<VB extends S4.a_2> extends BaseFragment2<VB> implements c_2 {
	
	private ContextWrapper baseContext;
	private boolean allowContextless;
	private volatile S6.f_2 componentManager;
	private final Object componentLock = new Object();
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
		// Passes on the first attach, or when the stored context maps back to the activity now
		// attaching.
		d_2.c(context == null || S6.f_2.d(context) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureBaseContext();
		inject();
	}
	
	/**
	 * Runs its body only while baseContext is null, so both fields keep their first-attach values.
	 */
	private void ensureBaseContext() {
		if (baseContext == null) {
			baseContext = S6.f_2.b(super.getContext(), this);
			allowContextless = O6.a_2.a(super.getContext());
		}
	}
	
	/**
	 * The volatile read plus the lock make createComponentManager run at most once across threads.
	 */
	public final S6.f_2 getComponentManager() {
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
	protected S6.f_2 createComponentManager() {
		return new S6.f_2(this);
	}
	
	/** Inject the Fragment when the Fragment is attached to an {@code Activity} for the first time. */
	protected void inject() {
		if (!injected) {
			// Setting the flag first keeps injection to one run when both onAttach overloads are
			// called.
			injected = true;
			FragmentComponent component = (FragmentComponent) e();
			PiFragment fragment = (PiFragment) U6.e_2.a(this);
			component.inject(fragment);
		}
	}
	
	@Override
	public final Object e() {
		return getComponentManager().e();
	}
	
	@Override
	public Context getContext() {
		// While detached this returns null unless allowContextless was recorded on the first
		// attach.
		if (super.getContext() == null && !allowContextless) {
			return null;
		}
		ensureBaseContext();
		return baseContext;
	}
	
	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return R6.a_2.b(this, super.getDefaultViewModelProviderFactory());
	}
	
	@Override
	public LayoutInflater onGetLayoutInflater(Bundle bundle) {
		LayoutInflater inflater = super.onGetLayoutInflater(bundle);
		return inflater.cloneInContext(S6.f_2.c(inflater, this));
	}
}
