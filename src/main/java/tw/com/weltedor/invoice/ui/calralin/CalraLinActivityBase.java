package tw.com.weltedor.invoice.ui.calralin;

import S6.g_2;

import android.content.Context;
import android.os.Bundle;

import app.calralin.CalraLinActivityInjector;

/**
 * The package-private constructor restricts subclasses to this package. The object from
 * U6.e_2.a(this) must be a CalraLinActivity or the cast in inject() throws.
 */
public abstract class CalraLinActivityBase extends app.snackbar.BaseComposeActivity implements U6.c_2{
  private volatile S6.a_2 componentManager;
  private final Object componentLock = new Object();
  private g_2 retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  CalraLinActivityBase() {
    // Listening for context availability lets injection finish before onCreate bodies touch
    // injected members.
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
    // The volatile field and double check give one shared manager without locking on every call.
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
      // Set first, so a second context callback returns without injecting again.
      injected = true;
                  ((CalraLinActivityInjector) e())
                      .inject((tw.com.weltedor.invoice.ui.calralin.CalraLinActivity)
                              U6.e_2.a(this));
    }
  }

  @Override
  public final Object e() {
    return getComponentManager().e();
  }

  // Passes the view model creation extras to the retained holder when it reports that it needs them.
  private void injectIfNeeded() {
    // For other application types retainedLifecycle stays null, and onDestroy checks for that.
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
    // Null unless injectIfNeeded passed its application type check.
    if (retainedLifecycle != null) {
      retainedLifecycle.a();
    }
  }
}
