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
import tw.com.weltedor.invoice.ui.pi.PrivacyPolicyFragment;

/**
 * Base fragment that creates its component manager lazily and injects itself as a
 * PrivacyPolicyFragment once, on the first attach.
 */
public abstract class HiltBaseFragment<VB extends S4.a_2> extends BaseFragment2<VB> implements c_2 {
	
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
		// Holds on the first attach, when no base context exists yet, or when the stored context
		// maps back to this same activity.
		d_2.c(context == null || S6.f_2.d(context) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		ensureBaseContext();
		inject();
	}
	
	/**
	 * baseContext and allowContextless are set together once. Later calls keep the first context
	 * even after detach.
	 */
	private void ensureBaseContext() {
		if (baseContext == null) {
			baseContext = S6.f_2.b(super.getContext(), this);
			allowContextless = O6.a_2.a(super.getContext());
		}
	}
	
	/**
	 * Double-checked locking: the volatile field and componentLock make createComponentManager run
	 * at most once, even with concurrent callers.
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
			// The flag is set before injecting, so injection happens once per instance even when
			// both onAttach overloads fire.
			injected = true;
			ActivityComponent component = (ActivityComponent) e();
			PrivacyPolicyFragment fragment = (PrivacyPolicyFragment) U6.e_2.a(this);
			component.inject(fragment);
		}
	}
	
	@Override
	public final Object e() {
		return getComponentManager().e();
	}
	
	@Override
	public Context getContext() {
		// Returns null while detached, unless allowContextless was set on the first attach.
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
