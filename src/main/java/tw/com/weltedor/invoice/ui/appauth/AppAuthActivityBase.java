package tw.com.weltedor.invoice.ui.appauth;

import S6.g_2;

import android.content.Context;
import android.os.Bundle;

import appauthinject.AppAuthActivityInjector;

/**
 * Only classes in this package can extend this, because the constructor is package-private. The
 * cast in inject() needs U6.e_2.a(this) to be an AppAuthActivity.
 */
public abstract class AppAuthActivityBase extends tw.com.weltedor.invoice.ui.base.BaseActivity implements U6.c_2{
  private volatile S6.a_2 componentManager;
  private final Object componentLock = new Object();
  private g_2 retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  AppAuthActivityBase() {
    // Hooking the context callback here makes injection happen before the activity body uses any
    // injected field.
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
    // If the application is not a U6.b_2, nothing is retained and onDestroy has nothing to
    // release.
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
    // Set only by injectIfNeeded, so it may still be null here.
    if (retainedLifecycle != null) {
      retainedLifecycle.a();
    }
  }

  public final S6.a_2 getComponentManager() {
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

  protected S6.a_2 createComponentManager() {
    return new S6.a_2(this);
  }

  protected void inject() {
    if (!injected) {
      // Not volatile, because the context callback and any override calls are expected on one
      // thread.
      injected = true;
                  ((AppAuthActivityInjector) e())
                      .inject((tw.com.weltedor.invoice.ui.appauth.AppAuthActivity)
                              U6.e_2.a(this));
    }
  }
}
