package tw.com.weltedor.invoice.ui.launchscreen;

import launch.LaunchScreenComponent;
import tw.com.weltedor.invoice.ui.base.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/** Base activity that sets up dependency injection for {@link LaunchScreenActivity}. */
public abstract class LaunchScreenActivityBase extends BaseActivity
    implements U6.c_2 {
  /**
   * Volatile so the double-checked creation publishes one fully built manager;
   * createComponentManager runs at most once.
   */
  private volatile S6.a_2 componentManager;

  // State holder taken from the component manager; it is released in onDestroy.
  private S6.g_2 holder;

  private final Object componentLock = new Object();

  private boolean injected = false;

  LaunchScreenActivityBase() {
    // Registered in the constructor so it is in place before the context is attached.
    // Package-private, so subclasses must be in this package.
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
      // Set before injecting, so repeat callbacks, or a retry after a throwing injection, do
      // nothing. The cast needs this to be a LaunchScreenActivity.
      injected = true;
      ((LaunchScreenComponent) e()).injectLaunchScreenActivity(((LaunchScreenActivity) U6.e_2.a(this)));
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
    // holder is null when the application is not a U6.b_2.
    if (holder != null) holder.a();
  }
}
