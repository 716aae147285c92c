package tw.com.weltedor.invoice.ui.widgettutorial;


import androidx.activity.contextaware.OnContextAvailableListener;
import app.snackbar.BaseComposeActivity;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import injectors.WidgetTutorialInjector;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/*
 * Base activity that injects the dependencies of WidgetTutorialActivity once its context
 * becomes available.
 */
public abstract class InjectableWidgetTutorialActivity extends BaseComposeActivity implements GeneratedComponentManagerHolder {
  /**
   * volatile so a manager created by one thread is seen fully built by other threads reading it
   * outside the lock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private SavedStateHandleHolder lifecycleComponent;

  /**
   * Guards inject() against running a second time when the context becomes available again.
   */
  private boolean injected = false;
  InjectableWidgetTutorialActivity(
      ) {
    // Registered in the constructor so the listener is in place before the context first becomes
    // available.
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    // Inject as soon as the context is available
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  /**
   * Returns early when the application is not a GeneratedComponentManager, so lifecycleComponent
   * stays null and onDestroy skips clearing.
   */
  private void injectIfNeeded() {
    if (!(getApplication() instanceof GeneratedComponentManager)) {
      return;
    }

    lifecycleComponent = componentManager().getSavedStateHandleHolder();
    // Hand the view model creation extras to the retained holder when it asks for them
    if (lifecycleComponent.isInvalid()) {
      lifecycleComponent.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  /**
   * Returns the component manager of this activity, creating it once under a lock.
   */
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the lock is taken only while no manager exists, and the second check
    // stops two threads both creating one.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates a new component manager of type {@link ActivityComponentManager}.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Injects the dependencies of {@link WidgetTutorialActivity}, at most once.
   */
  protected void inject() {
    if (!injected) {
      // Set before the injection call, so a throwing injectActivity is never retried.
      injected = true;
      ((WidgetTutorialInjector) generatedComponent()).injectActivity((WidgetTutorialActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        /* activity = */ this,
        /* delegateFactory = */ super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(
      Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when injectIfNeeded returned early.
    if (lifecycleComponent != null) {
      lifecycleComponent.clear();
    }
  }
}
