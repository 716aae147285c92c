/*
 * Provides Hilt injection for InputInvoiceComposeActivity, extending the Compose base activity.
 * Construction adds a context-available listener, and its first call to inject() obtains the
 * component through componentManager() and injects the cast activity. Later calls do nothing
 * because of the injected flag. After super.onCreate, the SavedStateHandleHolder from the same
 * manager gets creation extras when it is invalid, and onDestroy clears it. View models resolve
 * through a factory from DefaultViewModelFactories.
 */
package tw.com.weltedor.invoice.ui.book.inputinvoice;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import ui.state.InputInvoiceComposeActivityInjector;

/**
 * Subclassing is limited to this package by the package-private constructor. inject() casts
 * UnsafeCasts.unsafeCast(this) to InputInvoiceComposeActivity and throws for any other type.
 */
public abstract class InputInvoiceComposeActivityBase extends app.snackbar.BaseComposeActivity implements GeneratedComponentManagerHolder{
  private volatile ActivityComponentManager componentManager;
  /**
   * A dedicated lock, so creating the manager does not contend with other code that synchronizes
   * on the activity.
   */
  private final Object componentLock = new Object();
  private SavedStateHandleHolder retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  InputInvoiceComposeActivityBase() {
    // The listener must exist before onCreate, because ComponentActivity dispatches context
    // availability from inside its onCreate.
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
    // Unlocked fast path, then a locked re-check, so exactly one manager is ever stored even if
    // two threads call at once.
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
      // Setting the flag first means an exception from the cast or injector leaves injection
      // marked as done.
      injected = true;
                  ((InputInvoiceComposeActivityInjector) generatedComponent())
                      .inject((tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceComposeActivity)
                              UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    // Resolving through componentManager() creates the manager on first use.
    return componentManager().generatedComponent();
  }

  // Passes the view model creation extras to the retained holder when it reports that it needs them.
  private void injectIfNeeded() {
    if (getApplication() instanceof GeneratedComponentManager) {
      retainedLifecycle = componentManager().getSavedStateHandleHolder();
      // Creation extras are passed only when the holder says it is invalid, so a valid holder
      // keeps its state.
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
    // Ordered after super.onCreate, by which point the listener has already injected the activity.
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (retainedLifecycle != null) {
      // Clearing releases the retained holder at the end of this activity instance.
      retainedLifecycle.clear();
    }
  }
}
