package tw.com.weltedor.invoice.ui.book.inputinvoice;

import S6.g_2;

import android.content.Context;
import android.os.Bundle;

import ui.state.InputInvoiceComposeActivityInjector;

/**
 * Subclassing is limited to this package by the package-private constructor. inject() casts
 * U6.e_2.a(this) to InputInvoiceComposeActivity and throws for any other type.
 */
public abstract class InputInvoiceComposeActivityBase extends app.snackbar.BaseComposeActivity implements U6.c_2{
  private volatile S6.a_2 componentManager;
  private final Object componentLock = new Object();
  private g_2 retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  InputInvoiceComposeActivityBase() {
    // Hooking injection to context availability means it has finished by the time subclass setup
    // code runs.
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
    // The volatile field with a checked-again lock ensures a single manager, visible to every
    // thread once built.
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
      // Set before the call so injection cannot repeat if the callback fires again.
      injected = true;
                  ((InputInvoiceComposeActivityInjector) e())
                      .inject((tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceComposeActivity)
                              U6.e_2.a(this));
    }
  }

  @Override
  public final Object e() {
    return getComponentManager().e();
  }

  // Passes the view model creation extras to the retained holder when it reports that it needs them.
  private void injectIfNeeded() {
    // Outside this branch retainedLifecycle is never assigned, so onDestroy sees null.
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
    // Guarded because retainedLifecycle exists only when injectIfNeeded passed its application
    // check.
    if (retainedLifecycle != null) {
      retainedLifecycle.a();
    }
  }
}
