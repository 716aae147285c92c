package tw.com.weltedor.invoice.ui.map;

import analysis.CityMapComponent;
import tw.com.weltedor.invoice.ui.base.BaseActivity;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

/** Base activity that sets up dependency injection for {@link CityMapActivity}. */
public abstract class CityMapActivityBase extends BaseActivity
    implements U6.c_2 {
  /**
   * Volatile for the double-checked locking in getComponentManager, so one manager per activity is
   * fully built when seen.
   */
  private volatile S6.a_2 componentManager;

  // State holder taken from the component manager; it is released in onDestroy.
  private S6.g_2 holder;

  private final Object componentLock = new Object();

  private boolean injected = false;

  CityMapActivityBase() {
    // The listener goes in before the context is attached; the package-private constructor keeps
    // subclasses in this package.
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
    // Other applications leave holder null.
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

  /**
   * Returns a new component manager. Exposed as a method to allow a subclass to override it.
   */
  protected S6.a_2 createComponentManager() {
    return new S6.a_2(this);
  }

  protected void injectActivity() {
    if (!injected) {
      // Set before the call so a repeat callback or a throwing injection is not retried; the cast
      // needs this to be a CityMapActivity.
      injected = true;
      ((CityMapComponent) e()).injectCityMapActivity(
          ((CityMapActivity) U6.e_2.a(this)));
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
