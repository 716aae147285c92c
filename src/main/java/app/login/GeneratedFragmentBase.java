package app.login;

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

import tw.com.weltedor.invoice.ui.base.BaseFragment2;

/**
 * Injection runs once per instance from either onAttach overload; the component from e() must
 * implement FragmentInjector.
 */
public abstract class GeneratedFragmentBase<VB extends a_2> extends BaseFragment2<VB> implements c_2 {
   private ContextWrapper componentContext;
   private boolean disableGetContext;
   private volatile f_2 componentManager;
   private final Object componentLock = new Object();
   private boolean injected = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.componentContext;
        // Passes false to d_2.c when an earlier attach wrapped a context whose f_2.d result is a
        // different activity.
        d_2.c(wrapper == null || f_2.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If both overloads run for one attach, the null check and the injected flag turn the
        // repeats into no-ops.
        this.ensureContext();
        this.inject();
    }

   /**
    * Only the first call sets both fields; later attaches keep the first wrapped context.
    */
   private void ensureContext() {
      if (this.componentContext == null) {
         this.componentContext = f_2.b(super.getContext(), this);
         this.disableGetContext = O6.a_2.a(super.getContext());
      }

   }

   // created lazily with double-checked locking
   public final f_2 getComponentManager() {
      // volatile lets this unlocked read see a fully built manager; the re-check under the lock
      // stops two threads each creating one.
      if (this.componentManager == null) {
         Object lock = this.componentLock;
         synchronized (lock) {
            if (this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   protected f_2 createComponentManager() {
      return new f_2(this);
   }

   protected void inject() {
      if (!this.injected) {
         // Set before injecting, so a call that throws is not retried on a later attach.
         this.injected = true;
         Object component = this.e();
         FragmentInjector injector = (FragmentInjector) component;
         Object fragment = e_2.a(this);
         injector.inject((EmailLoginFragment) fragment);
      }

   }

   @Override
   public final Object e() {
      return this.getComponentManager().e();
   }

   @Override
   public Context getContext() {
      // Gives null once the host context is gone, unless disableGetContext is set.
      if (super.getContext() == null && !this.disableGetContext) {
         return null;
      }
      this.ensureContext();
      return this.componentContext;
   }


   @Override
   public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return R6.a_2.b(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
      // Views inflated through this copy get the context from f_2.c instead of the original one.
      LayoutInflater inflater = layoutInflater.cloneInContext(f_2.c(layoutInflater, this));
      return inflater;
   }

}
