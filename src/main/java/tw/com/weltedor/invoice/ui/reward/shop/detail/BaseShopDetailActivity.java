package tw.com.weltedor.invoice.ui.reward.shop.detail;

import shopdetailinjector.ShopDetailActivityComponent;
import managers.ComponentLifecycle;
import managers.ComponentManager;
import components.ComponentManagerProvider;
import components.ContextUnwrapper;
import components.GeneratedComponentOwner;
import viewmodelfactories.ViewModelFactories;
import app.snackbar.BaseComposeActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

/**
 * Base for ShopDetailActivity. inject() casts the unwrapped context to that class, so any other
 * subclass fails at injection.
 */
public abstract class BaseShopDetailActivity extends BaseComposeActivity
    implements GeneratedComponentOwner {

  private ComponentLifecycle savedStateHandleHolder;

  private volatile ComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the inject call, so a repeated context callback never injects a second time.
   */
  private boolean injected = false;

  BaseShopDetailActivity() {
    // Registered in the constructor so the listener is in place before the framework reports the
    // context.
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

  private void initSavedStateHandles() {
    // Without a ComponentManagerProvider application the holder stays null, and onDestroy skips
    // clearing it.
    if (getApplication() instanceof ComponentManagerProvider) {
      savedStateHandleHolder = getComponentManager().getComponentLifecycle();
      // The holder only takes the creation extras when it asks for them.
      if (savedStateHandleHolder.needsExtras()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  /**
   * Double-checked locking. The volatile read keeps the lock off the common path, and the second
   * check under the lock means only one manager is ever built.
   */
  public final ComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Called at most once per instance, from getComponentManager while holding the lock.
   */
  protected ComponentManager createComponentManager() {
    return new ComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((ShopDetailActivityComponent) generatedComponent())
          .inject((ShopDetailActivity) ContextUnwrapper.unwrap(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory from super rather than replacing it.
    return ViewModelFactories.create(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initSavedStateHandles();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Null when the application was not a ComponentManagerProvider.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

}
