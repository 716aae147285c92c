package animation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public abstract class AnimatableUtils {

    /**
     * Creates an instance of the standard Animatable implementation.
     */
    public static final Animatable createAnimatable() {
        return new AnimatableImpl();
    }

    /**
     * Computes a fractional factor based on the animation spec.
     *
     * @param spec optional animation specification
     * @param callback optional callback listener
     * @param initialVelocity initial velocity for the computation
     * @return float factor
     */
    public static final float computeFactor(com.airbnb.lottie.LottieComposition spec, AnimationListener callback, float initialVelocity) {
        return computeFactorImpl(spec, callback, initialVelocity);
    }

    /**
     * Core logic for factor calculation.
     * Returns 1.0f for a negative velocity, otherwise 0.0f.
     */
    private static final float computeFactorImpl(com.airbnb.lottie.LottieComposition spec, AnimationListener callback, float initialVelocity) {
        // Spec and callback do not change the result: -0.5f gives 1.0f, while 0.0f and NaN give
        // 0.0f.
        return initialVelocity < 0.0f && spec == null || spec != null && initialVelocity < 0.0f ? 1.0f : 0.0f;
    }

    /**
     * Remembers an instance of Animatable across recompositions.
     *
     * @param compose the composer
     * @param i unused key/param
     * @return the remembered Animatable instance
     */
    public static final Animatable rememberAnimatable(androidx.compose.runtime.Composer compose, int i) {
        compose.startReplaceableGroup(-610207901);

        compose.startReplaceableGroup(-3687241);
        Object cached = compose.rememberedValue();
        // An instance is created and stored only when the slot holds the Composer.Companion.getEmpty() value; later
        // calls reuse it.
        if (cached == androidx.compose.runtime.Composer.Companion.getEmpty()) {
            cached = createAnimatable();
            compose.updateRememberedValue(cached);
        }
        compose.endReplaceableGroup();

        // Assumes the object cached in this slot is an Animatable; anything else throws
        // ClassCastException.
        Animatable animatable = (Animatable) cached;
        compose.endReplaceableGroup();
        return animatable;
    }

    /**
     * Snaps the animatable to the start value computed from its current state.
     */
    public static final Object resetToZero(Animatable $this$resetToZero, Continuation<? super Unit> continuation) {
        // Flags 9 below default the spec and processInstantly; the target of 0 or 1 and the
        // duration of 1 are passed explicitly.
        com.airbnb.lottie.LottieComposition currentSpec = $this$resetToZero.getSpec();
        $this$resetToZero.getListener();

        // Compute the value to snap to
        float defaultVal = computeFactorImpl(currentSpec, null, $this$resetToZero.getInitialVelocity());

        // Call snapTo default implementation
        Object res = Animatable.Defaults.snapTo($this$resetToZero, null, defaultVal, 1, false, continuation, 9, null);

        // A result equal to r7.b_2.c() is passed through; any other result completes as Unit.
        if (res == r7.b_2.c()) {
            return res;
        }
        return Unit.INSTANCE;
    }
}
