package tw.com.weltedor.invoice.ui.appauth;

import S6.g_2;

import android.content.Context;
import android.os.Bundle;

import appauthinject.AppAuthLoginActivityInjector;

/**
 * Subclasses must sit in this package because the constructor is package-private. inject()
 * requires U6.e_2.a(this) to be an AppAuthLoginActivity.
 */
public abstract class AppAuthLoginActivityBase extends tw.com.weltedor.invoice.ui.base.BaseActivity implements U6.c_2{
  private volatile S6.a_2 componentManager;
  private final Object componentLock = new Object();
  private g_2 retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  AppAuthLoginActivityBase() {
    // Injection is tied to context availability rather than onCreate, so it completes before the
    // subclass's own setup.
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

  @Override
  public final Object e() {
    return getComponentManager().e();
  }

  // Passes the view model creation extras to the retained holder when it reports that it needs them.
  private void injectIfNeeded() {
    // Other application types leave retainedLifecycle null, and the onDestroy guard depends on
    // that.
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
    // Guarded because injectIfNeeded assigns this only under the application type check.
    if (retainedLifecycle != null) {
      retainedLifecycle.a();
    }
  }

  public final S6.a_2 getComponentManager() {
    // Volatile read plus locked recheck ensures createComponentManager runs at most once per
    // activity.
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
      // Marking before the call keeps injection to a single run even if this method is invoked
      // again.
      injected = true;
                  ((AppAuthLoginActivityInjector) e())
                      .inject((tw.com.weltedor.invoice.ui.appauth.AppAuthLoginActivity)
                              U6.e_2.a(this));
    }
  }
}
