/*
 * Hooks TicketDetailActivity into Dagger Hilt. The constructor registers a listener that injects
 * the activity once it has a context. Injection goes through the component held by a lazily built
 * ActivityComponentManager. onCreate afterwards hands view-model creation extras to that manager's
 * saved-state holder, and onDestroy clears the holder. Injection, the saved-state step and
 * generatedComponent() all share the single manager returned by componentManager().
 */
package tw.com.weltedor.invoice.ui.myitems.detail;

import app.delivery.state.TicketDetailInjector;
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

/** Hilt base for TicketDetailActivity: injects it once a context is available. */
public abstract class TicketDetailActivityBase extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder componentLifecycle;

  private boolean injected = false;

  /**
   * Package-private constructor, so only this package can subclass it; the listener is registered
   * before the activity gets its context.
   */
  TicketDetailActivityBase() {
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
    // If the application is not a GeneratedComponentManager, no holder is fetched,
    // componentLifecycle stays null and onDestroy skips clear().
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
        // Second check inside the lock: a thread that waited on the lock finds the manager already
        // built and reuses it.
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
      // Flagging first means inject() makes the injector call at most once per instance, even if
      // the listener and a subclass both call it.
      injected = true;
      ((TicketDetailInjector) generatedComponent()).injectTicketDetailActivity((TicketDetailActivity) UnsafeCasts.unsafeCast(this));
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
