package tw.com.weltedor.invoice.ui.analysisdetail;

import S6.g_2;

import android.content.Context;
import android.os.Bundle;

import analysisdetailinject.AnalysisDetailActivityInjector;

/**
 * The constructor is package-private, so only classes in this package can extend this. inject()
 * casts the result of U6.e_2.a(this) to AnalysisDetailActivity, so any other subclass fails that
 * cast.
 */
public abstract class AnalysisDetailActivityBase extends tw.com.weltedor.invoice.ui.base.BaseActivity implements U6.c_2{
  private volatile S6.a_2 componentManager;
  private final Object componentLock = new Object();
  private g_2 retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  AnalysisDetailActivityBase() {
    // Registered in the constructor so injection runs as soon as a context is attached, before any
    // onCreate work depends on it.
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
    // With any other application type, retainedLifecycle stays null and onDestroy skips it.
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
    // Null whenever the application type check in injectIfNeeded failed.
    if (retainedLifecycle != null) {
      retainedLifecycle.a();
    }
  }

  public final S6.a_2 getComponentManager() {
    // Double-checked locking. The volatile field makes a fully built manager visible across
    // threads, and the lock limits creation to one call.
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
      // The flag is set before injecting, so a repeated context callback cannot inject twice.
      injected = true;
                  ((AnalysisDetailActivityInjector) e())
                      .inject((tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailActivity)
                              U6.e_2.a(this));
    }
  }
}
