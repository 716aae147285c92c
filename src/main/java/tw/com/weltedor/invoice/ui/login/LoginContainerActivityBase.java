package tw.com.weltedor.invoice.ui.login;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import app.login.LoginActivityInjector;
import tw.com.weltedor.invoice.ui.base.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/** Base activity that sets up dependency injection for {@link LoginContainerActivity}. */
public abstract class LoginContainerActivityBase extends BaseActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile so double-checked locking cannot hand another thread a partly built manager.
   */
  private volatile ActivityComponentManager componentManager;

  // State holder taken from the component manager; it is released in onDestroy.
  private SavedStateHandleHolder holder;

  private final Object componentLock = new Object();

  private boolean injected = false;

  LoginContainerActivityBase() {
    // The context listener must be registered before the context is attached, hence the
    // constructor.
    this.registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  // Hands the view model creation extras to the state holder when it asks for them.
  private void inject() {
    if (getApplication() instanceof GeneratedComponentManager) {
      holder = componentManager().getSavedStateHandleHolder();
      if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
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

  /** Returns a new component manager. Exposed as a method to allow a subclass to override it. */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!injected) {
      // Set first so injection runs at most once, even if it throws. The cast needs this to be a
      // LoginContainerActivity and generatedComponent() to return a LoginActivityInjector.
      injected = true;
      ((LoginActivityInjector) generatedComponent()).inject(((LoginContainerActivity) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inject();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the application is not a GeneratedComponentManager.
    if (holder != null) holder.clear();
  }
}
