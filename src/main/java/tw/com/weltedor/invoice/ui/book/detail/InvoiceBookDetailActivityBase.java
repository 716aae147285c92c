package tw.com.weltedor.invoice.ui.book.detail;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;

import invoice.detail.InvoiceBookDetailActivityInjector;

/**
 * A package-private constructor means only this package can subclass. The cast in inject() expects
 * UnsafeCasts.unsafeCast(this) to be an InvoiceBookDetailActivity.
 */
public abstract class InvoiceBookDetailActivityBase extends tw.com.weltedor.invoice.ui.base.BaseActivity implements GeneratedComponentManagerHolder{
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  private SavedStateHandleHolder retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  InvoiceBookDetailActivityBase() {
    // Injection is triggered by the context-available callback, so members are ready before the
    // subclass's onCreate code runs.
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

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  // Passes the view model creation extras to the retained holder when it reports that it needs them.
  private void injectIfNeeded() {
    // When the application is not a GeneratedComponentManager, no retained object is fetched and onDestroy leaves it
    // alone.
    if (getApplication() instanceof GeneratedComponentManager) {
      retainedLifecycle = componentManager().getSavedStateHandleHolder();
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
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Only set by injectIfNeeded under its application check, hence the null test.
    if (retainedLifecycle != null) {
      retainedLifecycle.clear();
    }
  }

  public final ActivityComponentManager componentManager() {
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

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Flipped before injecting, so even a re-entrant call cannot inject a second time.
      injected = true;
                  ((InvoiceBookDetailActivityInjector) generatedComponent())
                      .inject((tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity)
                              UnsafeCasts.unsafeCast(this));
    }
  }
}
