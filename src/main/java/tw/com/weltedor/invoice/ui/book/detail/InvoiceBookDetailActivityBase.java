package tw.com.weltedor.invoice.ui.book.detail;

import S6.g_2;

import android.content.Context;
import android.os.Bundle;

import invoice.detail.InvoiceBookDetailActivityInjector;

/**
 * A package-private constructor means only this package can subclass. The cast in inject() expects
 * U6.e_2.a(this) to be an InvoiceBookDetailActivity.
 */
public abstract class InvoiceBookDetailActivityBase extends tw.com.weltedor.invoice.ui.base.BaseActivity implements U6.c_2{
  private volatile S6.a_2 componentManager;
  private final Object componentLock = new Object();
  private g_2 retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  InvoiceBookDetailActivityBase() {
    // Injection is triggered by the context-available callback, so members are ready before the
    // subclass's onCreate code runs.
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
    // When the application is not a U6.b_2, no retained object is fetched and onDestroy leaves it
    // alone.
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
    // Only set by injectIfNeeded under its application check, hence the null test.
    if (retainedLifecycle != null) {
      retainedLifecycle.a();
    }
  }

  public final S6.a_2 getComponentManager() {
    // Lazy, thread-safe creation. The outer check skips the lock after the first call, and the
    // inner one prevents a second manager.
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
      // Flipped before injecting, so even a re-entrant call cannot inject a second time.
      injected = true;
                  ((InvoiceBookDetailActivityInjector) e())
                      .inject((tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity)
                              U6.e_2.a(this));
    }
  }
}
