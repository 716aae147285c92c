/*
 * Same structure as GeneratedFragmentBase, but the component is cast to LoginFragmentInjector and
 * the fragment to VerifyOtpFragment. It wraps the host Context once, lazily builds a
 * FragmentComponentManager, and injects on the first onAttach through either overload. getContext,
 * the default view-model factory and the layout inflater all go through the wrapped, Hilt-aware
 * context.
 */
package app.login;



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

import tw.com.weltedor.invoice.ui.base.BaseFragment2;
import tw.com.weltedor.invoice.ui.login.VerifyOtpFragment;

/**
 * Injection runs once per instance from either onAttach overload; the component from generatedComponent() must
 * implement LoginFragmentInjector.
 */
public abstract class LoginFragmentBase<VB extends ViewBinding> extends BaseFragment2<VB> implements GeneratedComponentManagerHolder {
   /**
    * Holds the first wrapper ensureContext made. Its activity is compared with the one passed to
    * any later onAttach(Activity).
    */
   private ContextWrapper componentContext;
   /**
    * Captured alongside the wrapper. When it is true, getContext returns the wrapper even after
    * the host context has become null.
    */
   private boolean disableGetContext;
   /**
    * Declared volatile so a reader that skips the lock still sees the manager only after it has
    * been fully constructed.
    */
   private volatile FragmentComponentManager componentManager;
   /**
    * A private lock object, so outside code cannot hold this monitor and stall componentManager().
    */
   private final Object componentLock = new Object();
   /**
    * Set on the first inject. It stays true for the life of the instance, so a reattached fragment
    * is not injected twice.
    */
   private boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // Passes false to Preconditions.checkState when an earlier attach wrapped a context whose FragmentComponentManager.findActivity result is a
        // different activity.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.ensureContext();
        this.inject();
    }

   /**
    * Does nothing once a wrapper exists. Otherwise it wraps the host context and reads the
    * getContext flag for that same context.
    */
   private void ensureContext() {
      if (this.componentContext == null) {
         this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }

   }

   // created lazily with double-checked locking
   public final FragmentComponentManager componentManager() {
      if (this.componentManager == null) {
         Object lock = this.componentLock;
         synchronized (lock) {
            // Rechecking under the lock keeps two racing first calls from each building a manager.
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   /**
    * Subclasses may override this to supply a different manager; componentManager() invokes it at
    * most once per instance.
    */
   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   protected void inject() {
      if (!this.injected) {
         // Marking before the call means an exception from inject leaves the flag set, so the
         // injection is never retried.
         this.injected = true;
         Object component = this.generatedComponent();
         // Throws ClassCastException if the generated component does not implement
         // LoginFragmentInjector.
         LoginFragmentInjector injector = (LoginFragmentInjector) component;
         Object fragment = UnsafeCasts.unsafeCast(this);
         // UnsafeCasts.unsafeCast(this) must yield a VerifyOtpFragment, or this cast throws ClassCastException.
         injector.inject((VerifyOtpFragment) fragment);
      }

   }

   @Override
   public final Object generatedComponent() {
      // Delegates to componentManager(), so the first caller, often inject, triggers creation of
      // the manager.
      return this.componentManager().generatedComponent();
   }

   @Override
   public Context getContext() {
      // Returns null after detach unless the flag was set. In that case the code falls through and
      // returns the wrapper.
      if (super.getContext() == null && !this.disableGetContext) {
         return null;
      }
      this.ensureContext();
      return this.componentContext;
   }

    @Override
   public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // The superclass factory is passed in as the fallback, and DefaultViewModelFactories wraps
      // it for this fragment.
      return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

    @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
      // Views inflated through this copy get the context from FragmentComponentManager.createContextWrapper instead of the original one.
      LayoutInflater inflater = layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
      return inflater;
   }

}
