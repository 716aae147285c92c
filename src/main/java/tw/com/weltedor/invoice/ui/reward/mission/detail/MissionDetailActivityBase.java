/*
 * Ties MissionDetailActivity to Dagger Hilt with a single ActivityComponentManager created on
 * first request. Injection through the MissionDetailInjector component is triggered by a
 * context-available listener registered in the constructor. In onCreate, after super.onCreate, the
 * manager's saved-state holder gets the default view-model creation extras, and in onDestroy that
 * holder is cleared. generatedComponent() gives callers the same component.
 */
package tw.com.weltedor.invoice.ui.reward.mission.detail;

import app.snackbar.BaseComposeActivity;
import mission.state.MissionDetailInjector;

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

/** Hilt base for MissionDetailActivity: injects it once a context is available. */
public abstract class MissionDetailActivityBase extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  /**
   * A dedicated lock object, so creating the manager does not synchronize on the activity itself.
   */
  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder componentLifecycle;

  private boolean injected = false;

  /**
   * Package-private, so only classes in this package can subclass it.
   */
  MissionDetailActivityBase() {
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

  /**
   * The cast in the injector call requires the runtime object to be a MissionDetailActivity; any
   * other subclass fails with ClassCastException.
   */
  protected void inject() {
    // The flag means the listener and any subclass call share one injection per instance.
    if (!injected) {
      injected = true;
      ((MissionDetailInjector) generatedComponent()).injectMissionDetailActivity((MissionDetailActivity) UnsafeCasts.unsafeCast(this));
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
    // Follows super.onCreate, so the extras are set before any code that a subclass runs after its
    // own super.onCreate call.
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
