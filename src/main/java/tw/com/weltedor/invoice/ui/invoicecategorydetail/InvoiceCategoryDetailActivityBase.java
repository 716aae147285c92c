package tw.com.weltedor.invoice.ui.invoicecategorydetail;

import app.category.ui.InvoiceCategoryDetailComponent;
import app.snackbar.BaseComposeActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/** Base activity that sets up dependency injection for {@link InvoiceCategoryDetailActivity}. */
public abstract class InvoiceCategoryDetailActivityBase extends BaseComposeActivity
    implements U6.c_2 {
  /**
   * Volatile is required for the double-checked locking below; without it another thread could see
   * a partly built manager.
   */
  private volatile S6.a_2 componentManager;

  // State holder taken from the component manager; it is released in onDestroy.
  private S6.g_2 holder;

  private final Object componentLock = new Object();

  private boolean injected = false;

  InvoiceCategoryDetailActivityBase() {
    // The listener must exist before the context is attached, so it is registered in the
    // constructor.
    this.registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new g.b_2() {
          @Override
          public void a(Context context) {
            injectActivity();
          }
        });
  }

  // Hands the view model creation extras to the state holder when it asks for them.
  private void inject() {
    // Otherwise holder stays null and onDestroy skips the release.
    if (getApplication() instanceof U6.b_2) {
      holder = getComponentManager().b();
      if (holder.b()) holder.c(getDefaultViewModelCreationExtras());
    }
  }

  public final S6.a_2 getComponentManager() {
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
  protected S6.a_2 createComponentManager() {
    return new S6.a_2(this);
  }

  protected void injectActivity() {
    if (!injected) {
      // The flag goes up before injecting, so the injection runs at most once, even if it throws.
      // The cast needs this to be an InvoiceCategoryDetailActivity.
      injected = true;
      ((InvoiceCategoryDetailComponent) e()).injectInvoiceCategoryDetailActivity(((InvoiceCategoryDetailActivity) U6.e_2.a(this)));
    }
  }

  @Override
  public final Object e() {
    return getComponentManager().e();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return R6.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inject();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (holder != null) holder.a();
  }
}
