/*
 * Flag holder whose check takes no input and always reports enabled.
 */
package app.injection;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
