/*
 * Sets up Hilt injection for CarrierInvoiceBookActivity on top of the Compose base activity. The
 * constructor's context listener calls inject(), which the injected flag runs once, casting the
 * component from componentManager() to the injector for this activity. componentManager() builds
 * the ActivityComponentManager lazily under a lock. onCreate hands view model creation extras to
 * the retained SavedStateHandleHolder, and onDestroy clears it. The view model factory delegates
 * through DefaultViewModelFactories.
 */
package tw.com.weltedor.invoice.ui.book;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import app.invoice2.CarrierInvoiceBookInjector;

/**
 * Because the constructor is package-private, subclasses live in this package. inject() needs
 * UnsafeCasts.unsafeCast(this) to resolve to a CarrierInvoiceBookActivity.
 */
public abstract class CarrierInvoiceBookActivityBase extends app.snackbar.BaseComposeActivity implements GeneratedComponentManagerHolder{
  private volatile ActivityComponentManager componentManager;
  /**
   * A private lock object, so no outside code can synchronize on it and stall creation of the
   * manager.
   */
  private final Object componentLock = new Object();
  private SavedStateHandleHolder retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  CarrierInvoiceBookActivityBase() {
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

  public final ActivityComponentManager componentManager() {
    // Double-checked creation: the outer test avoids locking on every call, and the inner test
    // keeps a second thread from replacing a manager built while it waited.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Protected so a subclass can supply another manager; componentManager() calls it at most once
   * per activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so a cast failure is not retried on later calls.
      injected = true;
                  ((CarrierInvoiceBookInjector) generatedComponent())
                      .inject((tw.com.weltedor.invoice.ui.book.CarrierInvoiceBookActivity)
                              UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Passes the view model creation extras to the retained holder when it reports that it needs them.
  private void injectIfNeeded() {
    // If the application is not a GeneratedComponentManager, no holder is fetched, and onDestroy
    // then finds nothing to clear.
    if (getApplication() instanceof GeneratedComponentManager) {
      retainedLifecycle = componentManager().getSavedStateHandleHolder();
      if (retainedLifecycle.isInvalid()) {
        retainedLifecycle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models Hilt knows about come from the activity component, and the rest fall back to the
    // superclass factory.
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
    // Null when injectIfNeeded skipped the fetch or onCreate did not get that far.
    if (retainedLifecycle != null) {
      retainedLifecycle.clear();
    }
  }
}
