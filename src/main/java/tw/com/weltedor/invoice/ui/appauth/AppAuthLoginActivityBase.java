/*
 * Wires AppAuthLoginActivity into Hilt dependency injection. A listener added in the constructor
 * runs inject() when the context becomes available, and the guard flag limits this to once.
 * inject() casts the component from the lazily created ActivityComponentManager to the activity's
 * injector and injects the activity. After super.onCreate, the retained SavedStateHandleHolder is
 * taken from that manager and receives creation extras if it reports it needs them, and onDestroy
 * clears it.
 */
package tw.com.weltedor.invoice.ui.appauth;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import appauthinject.AppAuthLoginActivityInjector;

/**
 * Subclasses must sit in this package because the constructor is package-private. inject()
 * requires UnsafeCasts.unsafeCast(this) to be an AppAuthLoginActivity.
 */
public abstract class AppAuthLoginActivityBase extends tw.com.weltedor.invoice.ui.base.BaseActivity implements GeneratedComponentManagerHolder{
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Null until injectIfNeeded fetches it, so onDestroy must tolerate null here.
   */
  private SavedStateHandleHolder retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  AppAuthLoginActivityBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Every context-available dispatch lands here, but the injected flag turns repeat calls
        // into no-ops.
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    // The first call creates the manager; inject() and any other caller then share that single
    // instance.
    return componentManager().generatedComponent();
  }

  // Passes the view model creation extras to the retained holder when it reports that it needs them.
  private void injectIfNeeded() {
    if (getApplication() instanceof GeneratedComponentManager) {
      retainedLifecycle = componentManager().getSavedStateHandleHolder();
      if (retainedLifecycle.isInvalid()) {
        // Extras are supplied only when the holder reports it is invalid, and a valid holder is
        // left untouched.
        retainedLifecycle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (retainedLifecycle != null) {
      // Releases the retained holder when the activity is destroyed.
      retainedLifecycle.clear();
    }
  }

  public final ActivityComponentManager componentManager() {
    // First check skips the lock once the manager exists; the second check inside the lock stops
    // two threads that both saw null from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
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
      // The flag is set before the injector call, so if the cast throws, later calls do not retry
      // injection.
      injected = true;
                  ((AppAuthLoginActivityInjector) generatedComponent())
                      .inject((tw.com.weltedor.invoice.ui.appauth.AppAuthLoginActivity)
                              UnsafeCasts.unsafeCast(this));
    }
  }
}
