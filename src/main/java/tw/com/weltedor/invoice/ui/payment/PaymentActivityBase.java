/*
 * Makes PaymentActivity, which extends BaseActivity, injectable by Dagger Hilt. Injection happens
 * in a context-available listener added by the constructor. It uses the component of an
 * ActivityComponentManager that componentManager() builds on first use. onCreate then gives that
 * manager's saved-state holder the default view-model creation extras, and onDestroy clears it.
 * One manager per instance serves injection, view models and generatedComponent().
 */
package tw.com.weltedor.invoice.ui.payment;

import app.payment.PaymentInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import tw.com.weltedor.invoice.ui.base.BaseActivity;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.os.Bundle;

/** Hilt base for PaymentActivity: injects it once a context is available. */
public abstract class PaymentActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Read without locking on the fast path; volatile makes a manager published by one thread
   * visible, fully built, to other threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder componentLifecycle;

  private boolean injected = false;

  PaymentActivityBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  // Hands the view-model creation extras to a saved-state holder that is not yet valid.
  private void injectIfNeeded() {
    if (!(getApplication() instanceof GeneratedComponentManager)) {
      return;
    }
    componentLifecycle = componentManager().getSavedStateHandleHolder();
    if (componentLifecycle.isInvalid()) {
      componentLifecycle.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  /**
   * Returns the activity's component manager, creating it on first use.
   */
  public final ActivityComponentManager componentManager() {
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
   * Overridable; in this class it is called only from componentManager(), under the lock, while
   * the field is null, so it runs once per instance.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Flag set before the injector call, so repeated calls do nothing, and an exception from the
      // injector leaves the flag set.
      injected = true;
      ((PaymentInjector) generatedComponent()).injectPaymentActivity((PaymentActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory is layered over the factory from the superclass, which remains the
    // fallback for view models Hilt does not create.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (componentLifecycle != null) {
      componentLifecycle.clear();
    }
  }
}
