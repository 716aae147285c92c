/*
 * Sets up Hilt injection for InvoiceCategoryDetailActivity. Construction registers a
 * context-available listener that calls injectActivity(), which casts generatedComponent() to
 * InvoiceCategoryDetailComponent and injects the activity once. The ActivityComponentManager
 * behind generatedComponent() and inject() is created on first use under componentLock. The
 * SavedStateHandleHolder it hands out is given extras in onCreate and cleared in onDestroy.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail;


import androidx.activity.contextaware.OnContextAvailableListener;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;
import app.category.ui.InvoiceCategoryDetailComponent;
import app.snackbar.BaseComposeActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/** Base activity that sets up dependency injection for {@link InvoiceCategoryDetailActivity}. */
public abstract class InvoiceCategoryDetailActivityBase extends BaseComposeActivity
    implements GeneratedComponentManagerHolder {
  private volatile ActivityComponentManager componentManager;

  // State holder taken from the component manager; it is released in onDestroy.
  private SavedStateHandleHolder holder;

  /**
   * A private lock, so outside code that synchronizes on the activity cannot block creation of the
   * component manager.
   */
  private final Object componentLock = new Object();

  private boolean injected = false;

  InvoiceCategoryDetailActivityBase() {
    // Registered at construction, before any context exists, so injection is triggered as soon as
    // one is available.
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
      // Only a holder that reports itself invalid receives the extras; otherwise it is left as it
      // is.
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
    // Each call builds a new manager; componentManager() makes sure this runs at most once per
    // activity instance.
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!injected) {
      // Flipped first, so repeated context callbacks or direct calls inject at most once.
      injected = true;
      ((InvoiceCategoryDetailComponent) generatedComponent()).injectInvoiceCategoryDetailActivity(((InvoiceCategoryDetailActivity) UnsafeCasts.unsafeCast(this)));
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
    if (holder != null) holder.clear();
  }
}
