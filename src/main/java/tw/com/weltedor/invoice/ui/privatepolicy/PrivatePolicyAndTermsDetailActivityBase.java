/*
 * Binds PrivatePolicyAndTermsDetailActivity to Dagger Hilt. A listener added in the constructor
 * injects the activity through the PrivatePolicyInjector component once the context is available.
 * onCreate then hands the manager's saved-state holder the view-model creation extras, and
 * onDestroy clears the holder. The ActivityComponentManager behind these steps is built on the
 * first call to componentManager() and reused afterwards.
 */
package tw.com.weltedor.invoice.ui.privatepolicy;

import app.brimefen.PrivatePolicyInjector;
import app.snackbar.BaseComposeActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import android.content.Context;
import android.os.Bundle;

/** Hilt base for PrivatePolicyAndTermsDetailActivity: injects it once a context is available. */
public abstract class PrivatePolicyAndTermsDetailActivityBase extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile pairs with the double check in componentManager(): the unlocked read sees either null
   * or a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder componentLifecycle;

  /**
   * Checked and set by inject() before the injector call, so injection runs once per instance and
   * a failed one is not repeated.
   */
  private boolean injected = false;

  PrivatePolicyAndTermsDetailActivityBase() {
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

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((PrivatePolicyInjector) generatedComponent()).injectPrivatePolicyActivity((PrivatePolicyAndTermsDetailActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Returns Hilt's activity factory built around the superclass factory, so view models Hilt
    // does not supply still come from the superclass one.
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
      // Reached only when injectIfNeeded fetched a holder; with an application that is not a
      // GeneratedComponentManager, the field is still null.
      componentLifecycle.clear();
    }
  }
}
