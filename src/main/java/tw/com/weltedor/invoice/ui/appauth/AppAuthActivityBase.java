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

import appauthinject.AppAuthActivityInjector;

/**
 * Only classes in this package can extend this, because the constructor is package-private. The
 * cast in inject() needs UnsafeCasts.unsafeCast(this) to be an AppAuthActivity.
 */
public abstract class AppAuthActivityBase extends tw.com.weltedor.invoice.ui.base.BaseActivity implements GeneratedComponentManagerHolder{
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  private SavedStateHandleHolder retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  AppAuthActivityBase() {
    // Hooking the context callback here makes injection happen before the activity body uses any
    // injected field.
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

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Passes the view model creation extras to the retained holder when it reports that it needs them.
  private void injectIfNeeded() {
    // If the application is not a GeneratedComponentManager, nothing is retained and onDestroy has nothing to
    // release.
    if (getApplication() instanceof GeneratedComponentManager) {
      retainedLifecycle = componentManager().getSavedStateHandleHolder();
      if (retainedLifecycle.isInvalid()) {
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
    // Set only by injectIfNeeded, so it may still be null here.
    if (retainedLifecycle != null) {
      retainedLifecycle.clear();
    }
  }

  public final ActivityComponentManager componentManager() {
    // The first null check avoids locking once the manager exists. The second stops two threads
    // from each creating one.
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
      // Not volatile, because the context callback and any override calls are expected on one
      // thread.
      injected = true;
                  ((AppAuthActivityInjector) generatedComponent())
                      .inject((tw.com.weltedor.invoice.ui.appauth.AppAuthActivity)
                              UnsafeCasts.unsafeCast(this));
    }
  }
}
