package tw.com.weltedor.invoice.ui.login;

import app.login.LoginActivityInjector;
import tw.com.weltedor.invoice.ui.base.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/** Base activity that sets up dependency injection for {@link LoginContainerActivity}. */
public abstract class LoginContainerActivityBase extends BaseActivity
    implements U6.c_2 {
  /**
   * Volatile so double-checked locking cannot hand another thread a partly built manager.
   */
  private volatile S6.a_2 componentManager;

  // State holder taken from the component manager; it is released in onDestroy.
  private S6.g_2 holder;

  private final Object componentLock = new Object();

  private boolean injected = false;

  LoginContainerActivityBase() {
    // The context listener must be registered before the context is attached, hence the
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
      // Set first so injection runs at most once, even if it throws. The cast needs this to be a
      // LoginContainerActivity and e() to return a LoginActivityInjector.
      injected = true;
      ((LoginActivityInjector) e()).inject(((LoginContainerActivity) U6.e_2.a(this)));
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
    // Null when the application is not a U6.b_2.
    if (holder != null) holder.a();
  }
}
