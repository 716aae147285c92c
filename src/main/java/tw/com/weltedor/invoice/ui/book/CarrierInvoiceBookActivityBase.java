package tw.com.weltedor.invoice.ui.book;

import S6.g_2;

import android.content.Context;
import android.os.Bundle;

import app.invoice2.CarrierInvoiceBookInjector;

/**
 * Because the constructor is package-private, subclasses live in this package. inject() needs
 * U6.e_2.a(this) to resolve to a CarrierInvoiceBookActivity.
 */
public abstract class CarrierInvoiceBookActivityBase extends app.snackbar.BaseComposeActivity implements U6.c_2{
  private volatile S6.a_2 componentManager;
  private final Object componentLock = new Object();
  private g_2 retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  CarrierInvoiceBookActivityBase() {
    // The listener is added at construction so injection runs once a context exists, ahead of
    // onCreate logic.
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new g.b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    });
  }

  public final S6.a_2 getComponentManager() {
    // Recheck inside the lock so concurrent first calls still create a single manager. Volatile
    // publishes it safely.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected S6.a_2 createComponentManager() {
    return new S6.a_2(this);
  }

  protected void inject() {
    if (!injected) {
      // Guard flag set up front, so repeated invocations are no-ops.
      injected = true;
                  ((CarrierInvoiceBookInjector) e())
                      .inject((tw.com.weltedor.invoice.ui.book.CarrierInvoiceBookActivity)
                              U6.e_2.a(this));
    }
  }

  @Override
  public final Object e() {
    return getComponentManager().e();
  }

  // Passes the view model creation extras to the retained holder when it reports that it needs them.
  private void injectIfNeeded() {
    // retainedLifecycle is assigned only inside this branch. Otherwise it remains null for
    // onDestroy.
    if (getApplication() instanceof U6.b_2) {
      retainedLifecycle = getComponentManager().b();
      if (retainedLifecycle.b()) {
        retainedLifecycle.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return R6.a_2.a(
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
    // May be null when the application did not pass the injectIfNeeded type check.
    if (retainedLifecycle != null) {
      retainedLifecycle.a();
    }
  }
}
