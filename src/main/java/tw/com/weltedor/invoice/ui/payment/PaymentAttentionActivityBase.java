/*
 * Sets up Dagger Hilt for PaymentAttentionActivity, a BaseActivity subclass. A listener registered
 * in the constructor injects the activity through the PaymentAttentionInjector component once a
 * context exists. onCreate later passes the default view-model creation extras to the component
 * manager's saved-state holder, and onDestroy clears that holder. All three steps, plus
 * generatedComponent(), use the one manager that componentManager() creates on demand.
 */
package tw.com.weltedor.invoice.ui.payment;

import app.payment.PaymentAttentionInjector;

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

/** Hilt base for PaymentAttentionActivity: injects it once a context is available. */
public abstract class PaymentAttentionActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Assigned in injectIfNeeded only when the application is a GeneratedComponentManager; otherwise
   * it stays null through onDestroy.
   */
  private SavedStateHandleHolder componentLifecycle;

  private boolean injected = false;

  PaymentAttentionActivityBase() {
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
      // The lock guards creation only; once the field is set, readers return it without entering
      // the lock.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Protected so subclasses can override or call it; the concrete object must be a
   * PaymentAttentionActivity, or the cast in the injector call throws ClassCastException.
   */
  protected void inject() {
    if (!injected) {
      // At most one injection per instance: the first call flips the flag, and every later call
      // returns at once, including one after a failed attempt.
      injected = true;
      ((PaymentAttentionInjector) generatedComponent()).injectPaymentAttentionActivity((PaymentAttentionActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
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
