/*
 * Hooks CityMapActivity into Hilt. Field injection happens through injectActivity(), which a
 * context-available listener added in the constructor triggers and the injected flag guards. It
 * relies on generatedComponent() being a CityMapComponent and on this object being a
 * CityMapActivity. Lifecycle callbacks manage the SavedStateHandleHolder: onCreate fills in
 * creation extras if it is invalid, and onDestroy clears it.
 */
package tw.com.weltedor.invoice.ui.map;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import tw.com.weltedor.invoice.ui.base.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/** Base activity that sets up dependency injection for {@link CityMapActivity}. */
public abstract class CityMapActivityBase extends BaseActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Stays null until componentManager() is first called; it is read outside the lock, hence
   * volatile.
   */
  private volatile ActivityComponentManager componentManager;

  // State holder taken from the component manager; it is released in onDestroy.
  private SavedStateHandleHolder holder;

  private final Object componentLock = new Object();

  private boolean injected = false;

  CityMapActivityBase() {
    this.registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            // Fires once the activity's context is available, ahead of inject() in onCreate.
            injectActivity();
          }
        });
  }

  // Hands the view model creation extras to the state holder when it asks for them.
  private void inject() {
    // When the application is not a GeneratedComponentManager, holder is never set, which is why
    // onDestroy checks it for null.
    if (getApplication() instanceof GeneratedComponentManager) {
      holder = componentManager().getSavedStateHandleHolder();
      if (holder.isInvalid()) holder.setExtras(getDefaultViewModelCreationExtras());
    }
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          // createComponentManager() is overridable, so a subclass can supply its own manager;
          // this is the only place it is called.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Returns a new component manager. Exposed as a method to allow a subclass to override it.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((CityMapComponent) generatedComponent()).injectCityMapActivity(
          ((CityMapActivity) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    // Delegates to the lazily created manager, so the first call may create it.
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
    if (holder != null) holder.clear();
  }
}
