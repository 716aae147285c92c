package animation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * A state that can be animated or snapped to a value.
 */
public interface Animatable extends AnimatableProperties {

    /**
     * Animates this state.
     *
     * @param continuation the coroutine continuation
     * @return the result of the suspension point
     */
    Object animate(com.airbnb.lottie.LottieComposition animationSpec,
                   int targetValue,
                   int duration,
                   float delay,
                   AnimationListener listener,
                   float initialVelocity,
                   boolean processInstantly,
                   UpdatePolicy updatePolicy,
                   boolean resetValue,
                   Continuation<? super Unit> continuation);

    /**
     * Sets the state directly, without animating.
     *
     * @param continuation the coroutine continuation
     * @return the result of the suspension point
     */
    Object snapTo(com.airbnb.lottie.LottieComposition spec,
                  float targetValue,
                  int updatePolicy,
                  boolean animate,
                  Continuation<? super Unit> continuation);

    /**
     * Set bits in the flag mask take the default; unset bits pass the caller's argument through.
     */
    abstract class Defaults {
        /**
         * Resolves default arguments and delegates to {@link Animatable#animate}.
         * Each set bit of {@code flags} takes the matching argument from its default.
         */
        public static Object animate(Animatable $this,
                                     com.airbnb.lottie.LottieComposition animationSpec,
                                     int targetValue,
                                     int duration,
                                     float delay,
                                     AnimationListener listener,
                                     float initialVelocity,
                                     boolean processInstantly,
                                     UpdatePolicy updatePolicy,
                                     boolean resetValue,
                                     Continuation<? super Unit> continuation,
                                     int flags,
                                     Object reserved) {
            // Any non-null reserved value is rejected, so callers must always pass null.
            if (reserved != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: animate");
            }

            // Resolve default values if flags are set
            int actualTarget = (flags & 2) != 0 ? $this.getDelayMillis() : targetValue;
            // Bit 4 defaults the duration. With flags 6, the target comes from getDelayMillis()
            // and the duration from getDurationMillis().
            int actualDuration = (flags & 4) != 0 ? $this.getDurationMillis() : duration;
            // This must run before the velocity default, which reads the resolved delay.
            if ((flags & 8) != 0) {
                delay = $this.getInitialVelocity();
            }
            AnimationListener actualListener;
            if ((flags & 16) != 0) {
                // Bit 16 calls getListener() but drops the result, so the defaulted listener is
                // null.
                $this.getListener();
                actualListener = null;
            } else {
                actualListener = listener;
            }
            // Bit 32 yields 1.0 when the resolved delay is negative and 0.0 otherwise.
            float actualVelocity = (flags & 32) != 0 ? AnimatableUtils.computeFactor(animationSpec, actualListener, delay) : initialVelocity;
            // Bits 64, 128 and 256 default to false, UpdatePolicy.Immediately and false.
            boolean actualProcessInstantly = (flags & 64) != 0 ? false : processInstantly;
            UpdatePolicy actualUpdatePolicy = (flags & 128) != 0 ? UpdatePolicy.Immediately : updatePolicy;
            boolean actualResetValue = (flags & 256) != 0 ? false : resetValue;

            // Delay is the parameter itself, overwritten only when bit 8 is set.
            return $this.animate(animationSpec, actualTarget, actualDuration, delay, actualListener, actualVelocity, actualProcessInstantly, actualUpdatePolicy, actualResetValue, continuation);
        }

        /**
         * Resolves default arguments and delegates to {@link Animatable#snapTo}.
         * Each set bit of {@code flags} takes the matching argument from its default.
         */
        public static Object snapTo(Animatable $this,
                                    com.airbnb.lottie.LottieComposition spec,
                                    float targetValue,
                                    int duration,
                                    boolean processInstantly,
                                    Continuation<? super Unit> continuation,
                                    int flags,
                                    Object reserved) {
            // Same rule as animate: reserved must be null.
            if (reserved != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: snapTo");
            }

            // resetToZero passes flags 9, so its null spec is replaced by getSpec() here.
            com.airbnb.lottie.LottieComposition actualSpec = (flags & 1) != 0 ? $this.getSpec() : spec;
            float actualTarget = (flags & 2) != 0 ? $this.getCurrentValue() : targetValue;
            int actualDuration = (flags & 4) != 0 ? $this.getDelayMillis() : duration;
            // Bit 8 gives true only if the target differs from the current value. The float
            // comparison is exact, so a NaN target always counts as different.
            boolean actualProcessInstantly = (flags & 8) != 0 ? !(actualTarget == $this.getCurrentValue()) : processInstantly;

            return $this.snapTo(actualSpec, actualTarget, actualDuration, actualProcessInstantly, continuation);
        }
    }
}
