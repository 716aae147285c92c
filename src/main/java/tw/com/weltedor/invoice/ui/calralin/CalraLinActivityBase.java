/*
 * Hooks CalraLinActivity into Hilt on top of the Compose base activity. A constructor-registered
 * listener triggers inject() when the context is available, and a flag restricts it to one run
 * that injects the activity through the component from componentManager(). The manager is created
 * lazily with double-checked locking and also supplies the SavedStateHandleHolder, which onCreate
 * fills with creation extras and onDestroy clears. Default view model creation is routed through
 * DefaultViewModelFactories.
 */
package tw.com.weltedor.invoice.ui.calralin;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import app.calralin.CalraLinActivityInjector;

/**
 * The package-private constructor restricts subclasses to this package. The object from
 * UnsafeCasts.unsafeCast(this) must be a CalraLinActivity or the cast in inject() throws.
 */
public abstract class CalraLinActivityBase extends app.snackbar.BaseComposeActivity implements GeneratedComponentManagerHolder{
  /**
   * Volatile is needed for the unlocked null check in componentManager() to see a completely
   * constructed manager.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Assigned only in injectIfNeeded, so it stays null unless the application is a
   * GeneratedComponentManager.
   */
  private SavedStateHandleHolder retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  CalraLinActivityBase() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // The injected flag makes repeated dispatches harmless, because only the first reaches the
        // injector.
        inject();
      }
    });
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          // Reached by one thread at most, since the re-check under the lock sees any manager
          // another thread already stored.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    // Protected so a subclass can return another manager, which componentManager() then caches.
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Marked before the injector call, so a failing cast is not attempted again.
      injected = true;
                  ((CalraLinActivityInjector) generatedComponent())
                      .inject((tw.com.weltedor.invoice.ui.calralin.CalraLinActivity)
                              UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Passes the view model creation extras to the retained holder when it reports that it needs them.
  private void injectIfNeeded() {
    if (getApplication() instanceof GeneratedComponentManager) {
      retainedLifecycle = componentManager().getSavedStateHandleHolder();
      if (retainedLifecycle.isInvalid()) {
        retainedLifecycle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Keeps the superclass factory as the fallback for view models that Hilt does not provide.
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
    // The null check covers activities whose holder was never fetched in injectIfNeeded.
    if (retainedLifecycle != null) {
      retainedLifecycle.clear();
    }
  }
}
