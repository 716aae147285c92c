package tw.com.weltedor.invoice.util;

public final class FeatureToggle {

  public static final FeatureToggle INSTANCE = new FeatureToggle();

  private FeatureToggle() {
  }

  /**
   * Checks if the feature is enabled; currently this is the default value.
   *
   * @return true if the feature is enabled, false otherwise
   */
  public final boolean isEnabled() {
    return isDefaultEnabled();
  }

  /**
   * Returns the default value for the feature.
   *
   * @return the default boolean value
   */
  public final boolean isDefaultEnabled() {
    // Hard-coded false, so isEnabled always reports the feature as off.
    return false;
  }
}
