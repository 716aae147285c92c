/*
 * Sets up Hilt dependency injection and view-model state for an activity built on BaseActivity.
 * The constructor registers a context-available listener, so inject() runs when the context first
 * becomes available and uses the component from generatedComponent(). componentManager() lazily
 * creates one ActivityComponentManager that is shared by injection, holder binding and the
 * view-model factory. onCreate binds the SavedStateHandleHolder after super.onCreate, and
 * onDestroy clears it.
 */
package tw.com.weltedor.invoice.ui.vipcarddetail;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;


import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import tw.com.weltedor.invoice.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class VipCardDetailActivityBase extends BaseActivity implements GeneratedComponentManagerHolder {
  /**
   * Stays null unless onCreate found a GeneratedComponentManager application, which is why
   * onDestroy checks it for null.
   */
  private SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Volatile so that the unlocked first check in componentManager() sees a fully built instance.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set once, inside inject(), so member injection happens at most once per instance.
   */
  private boolean injected = false;

  VipCardDetailActivityBase() {
    // Registered during construction so the listener is already in place when the context becomes
    // available.
    this.registerInjectListener();
  }

  private void registerInjectListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  /**
   * Performs no injection. It fetches the holder from the shared manager and gives it the default
   * creation extras when isInvalid() is true.
   */
  private void injectIfNeeded() {
    if(getApplication() instanceof GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();
      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }

    }
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Uses double-checked locking: the outer check skips the lock once the manager is set, and the
   * inner check stops two threads from both creating one.
   */
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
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

  // Runs member injection once, when the context first becomes available.
  protected void inject() {
    if (!injected) {
      // Set before injecting, so a re-entrant call is a no-op. The cast throws unless
      // generatedComponent() implements VipCardDetailActivityInjector.
      injected = true;
      ((VipCardDetailActivityInjector) generatedComponent()).injectVipCardDetailActivity(UnsafeCasts.<VipCardDetailActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectIfNeeded();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Releases the holder bound in onCreate. The holder is null when that binding was skipped.
    if(savedStateHandleHolder != null) savedStateHandleHolder.clear();

  }
}
