/*
 * Connects MyItemsActivity to Dagger Hilt through one lazily created ActivityComponentManager. A
 * context-available listener registered in the constructor injects the activity once. onCreate
 * then gives the manager's saved-state holder the view-model creation extras, and onDestroy clears
 * that holder. generatedComponent(), inject() and the saved-state step all go through
 * componentManager(), so they share one component per instance.
 */
package tw.com.weltedor.invoice.ui.myitems;

import app.myitems.MyItemsInjector;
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

/** Hilt base for MyItemsActivity: injects it once a context is available. */
public abstract class MyItemsActivityBase extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a thread reading it outside the lock sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private SavedStateHandleHolder componentLifecycle;

  private boolean injected = false;

  MyItemsActivityBase() {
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
        // Checked again under the lock so that two threads which both saw null create only one
        // manager.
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
      // Set before the injector call, so later calls from the listener or a subclass do nothing,
      // and a call that throws is not retried.
      injected = true;
      ((MyItemsInjector) generatedComponent()).injectMyItemsActivity((MyItemsActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory in Hilt's activity factory, which falls back to it for view
    // models Hilt does not provide.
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
    // Null if injectIfNeeded returned early because the application is not a
    // GeneratedComponentManager.
    if (componentLifecycle != null) {
      componentLifecycle.clear();
    }
  }
}
