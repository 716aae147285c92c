package animation;

import androidx.compose.runtime.MutableState;

/**
 * Each getter supplies a default in Animatable.Defaults when the matching flag bit is set.
 */
public interface AnimatableProperties extends MutableState {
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
    com.airbnb.lottie.LottieComposition getSpec();

    /**
     * Listener for animation events (read-only).
     */
    AnimationListener getListener();
}
