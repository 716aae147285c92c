package animation;

import T0.D1_2;

/**
 * Each getter supplies a default in Animatable.Defaults when the matching flag bit is set.
 */
public interface AnimatableProperties extends D1_2 {
    /**
     * Current value (read-only).
     */
    float getCurrentValue();

    /**
     * Duration (read-only).
     */
    int getDurationMillis();

    /**
     * Delay (read-only).
     */
    int getDelayMillis();

    /**
     * Initial velocity value (read-only).
     */
    float getInitialVelocity();

    /**
     * Current animation specification (read-only).
     */
    A5.h_2 getSpec();

    /**
     * Listener for animation events (read-only).
     */
    AnimationListener getListener();
}
