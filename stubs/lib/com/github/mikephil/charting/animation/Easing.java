// Stands in for MPAndroidChart's com.github.mikephil.charting.animation.Easing (not served here): the easing the app names.
package com.github.mikephil.charting.animation;

public final class Easing {
    public interface EasingFunction {
        float getInterpolation(float input);
    }

    private Easing() {
    }

    /** Overshoots a little past the end, then settles. */
    public static final EasingFunction EaseOutBack = input -> {
        float s = 1.70158f;
        float t = input - 1f;
        return t * t * ((s + 1f) * t + s) + 1f;
    };
}
