/*
 * Reports a feature switch: isEnabled() returns true unconditionally, holding no state.
 */
package app.game;

public abstract class FeatureGateB {
    public static boolean isEnabled() {
        return true;
    }
}
