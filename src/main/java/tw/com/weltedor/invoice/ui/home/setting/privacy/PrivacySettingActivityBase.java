package tw.com.weltedor.invoice.ui.home.setting.privacy;

import app.snackbar.BaseComposeActivity;
import app.settings.PrivacySettingComponent;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/** Base activity that sets up dependency injection for {@link PrivacySettingActivity}. */
public abstract class PrivacySettingActivityBase extends BaseComposeActivity
    implements U6.c_2 {
  /**
   * Volatile so the double-checked creation below hands every thread the same fully built manager.
   */
  private volatile S6.a_2 componentManager;

  // State holder taken from the component manager; it is released in onDestroy.
  private S6.g_2 holder;

  private final Object componentLock = new Object();

  private boolean injected = false;

  PrivacySettingActivityBase() {
    // Registered here so the listener exists before the context is attached; the constructor is
    // package-private, so subclasses stay in this package.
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
      // Set first: a second callback or an injection that throws is never retried.
      injected = true;
      ((PrivacySettingComponent) e()).injectPrivacySettingActivity(((PrivacySettingActivity) U6.e_2.a(this)));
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
    // holder stays null when the application is not a U6.b_2, so this check is required.
    if (holder != null) holder.a();
  }
}
