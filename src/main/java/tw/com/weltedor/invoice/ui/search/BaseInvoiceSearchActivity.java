/*
 * Wires an InvoiceSearchActivity subclass into Dagger Hilt on top of BaseComposeActivity. The
 * constructor registers a listener that calls inject() once the context is available. inject()
 * reads the component from an ActivityComponentManager built on first use and injects members a
 * single time. onCreate takes the SavedStateHandleHolder from the same manager and fills in
 * creation extras if asked, and onDestroy clears it. componentManager() and getComponentManager()
 * both return that one manager.
 */
package tw.com.weltedor.invoice.ui.search;

import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;

import searchinjector.InvoiceSearchActivityComponent;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.snackbar.BaseComposeActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

public abstract class BaseInvoiceSearchActivity extends BaseComposeActivity
    implements GeneratedComponentManagerHolder {

  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile, so a reader past the unlocked check in getComponentManager() sees a completely built
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before injecting, so repeat context-available callbacks skip the injection.
   */
  private boolean injected = false;

  /**
   * Package-private constructor: only subclasses in this package are allowed, and the listener is
   * in place before the context attaches.
   */
  BaseInvoiceSearchActivity() {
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

  private void initSavedStateHandles() {
    // Without a GeneratedComponentManager application the holder is never assigned, so onDestroy's
    // null check skips clearing.
    if (getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = getComponentManager().getSavedStateHandleHolder();
      // The holder only takes the creation extras when it asks for them.
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Same instance as getComponentManager(); kept under both names.
   */
  public final ActivityComponentManager componentManager() {
    return getComponentManager();
  }

  /**
   * Double-checked locking keeps creation to one call per activity: the lock is only taken while
   * the field is null, and the re-check inside it stops a second thread from building another
   * manager.
   */
  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Overridable hook, called only under the lock in getComponentManager().
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Requires the component to be an InvoiceSearchActivityComponent and this object an
      // InvoiceSearchActivity; either cast fails with a ClassCastException otherwise.
      injected = true;
      ((InvoiceSearchActivityComponent) generatedComponent())
          .inject((InvoiceSearchActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory handles Hilt view models and uses the superclass factory given here
    // as its delegate.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandles();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Null if the application was not a GeneratedComponentManager when onCreate ran.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

}
