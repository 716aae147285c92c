/*
 * Prepares PiWalletActivity for Dagger Hilt, using a WalletActivityComponent obtained through a
 * lazily created ActivityComponentManager. The constructor adds a context-available listener whose
 * inject() call performs member injection once. onCreate supplies view-model creation extras to
 * the manager's saved-state holder, and onDestroy clears that holder. The manager is created once
 * and reused by every step.
 */
package tw.com.weltedor.invoice.ui.pi;

import pi.connect.WalletActivityComponent;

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

/** Hilt base for PiWalletActivity: injects it once a context is available. */
public abstract class PiWalletActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder componentLifecycle;

  private boolean injected = false;

  PiWalletActivityBase() {
    // Registering here, rather than in onCreate, puts the listener in place before the
    // context-available callback is dispatched.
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
    // Early return when the application is not a GeneratedComponentManager: no holder is fetched,
    // and onDestroy later finds componentLifecycle null.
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
          // Created under the lock only when the field is still null, so concurrent first calls
          // get the same manager.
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
      // Flag first, then inject: a second call returns immediately, and an exception thrown by the
      // injection leaves the activity marked as injected.
      injected = true;
      ((WalletActivityComponent) generatedComponent()).inject((PiWalletActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Delegates to Hilt's activity factory, passing the superclass factory for view models Hilt
    // does not provide.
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
