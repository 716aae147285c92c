/*
 * Connects AnalysisDetailActivity to Hilt injection. The constructor registers a context-available
 * listener that calls inject() once; inject() takes the activity component from componentManager()
 * and injects the concrete activity. In onCreate, the SavedStateHandleHolder is fetched from the
 * same manager and given view model creation extras, and onDestroy clears that holder. The default
 * view model factory goes through DefaultViewModelFactories, so Hilt view models share this
 * component.
 */
package tw.com.weltedor.invoice.ui.analysisdetail;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import android.content.Context;
import android.os.Bundle;


/**
 * The constructor is package-private, so only classes in this package can extend this. inject()
 * casts the result of UnsafeCasts.unsafeCast(this) to AnalysisDetailActivity, so any other subclass fails that
 * cast.
 */
public abstract class AnalysisDetailActivityBase extends tw.com.weltedor.invoice.ui.base.BaseActivity implements GeneratedComponentManagerHolder{
  /**
   * Volatile, so a thread that sees a non-null value in the unlocked check of componentManager()
   * also sees the fully built manager.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Stays null unless onCreate reached injectIfNeeded with a GeneratedComponentManager
   * application, and onDestroy checks for that.
   */
  private SavedStateHandleHolder retainedLifecycle;
  /** Set once {@link #inject()} has run, so injection happens only once. */
  private boolean injected = false;

  AnalysisDetailActivityBase() {
    // Registered in the constructor, before onCreate, so the listener is already in place when
    // ComponentActivity dispatches context availability during its own onCreate.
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
    if (getApplication() instanceof GeneratedComponentManager) {
      retainedLifecycle = componentManager().getSavedStateHandleHolder();
      if (retainedLifecycle.isInvalid()) {
        retainedLifecycle.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public androidx.lifecycle.ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory, so view models known to Hilt are built from the activity
    // component and all others fall back to the default factory.
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, by which point the context listener has already triggered
    // inject().
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (retainedLifecycle != null) {
      retainedLifecycle.clear();
    }
  }

  public final ActivityComponentManager componentManager() {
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
      injected = true;
                  ((AnalysisDetailActivityInjector) generatedComponent())
                      .inject((tw.com.weltedor.invoice.ui.analysisdetail.AnalysisDetailActivity)
                              UnsafeCasts.unsafeCast(this));
    }
  }
}
