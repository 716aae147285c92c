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
    public static final float computeFactor(A5.h_2 spec, AnimationListener callback, float initialVelocity) {
        return computeFactorImpl(spec, callback, initialVelocity);
    }

    /**
     * Core logic for factor calculation.
     * Returns 1.0f for a negative velocity, otherwise 0.0f.
     */
    private static final float computeFactorImpl(A5.h_2 spec, AnimationListener callback, float initialVelocity) {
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
    public static final Animatable rememberAnimatable(T0.k_2 compose, int i) {
        compose.C(-610207901);

        compose.C(-3687241);
        Object cached = compose.D();
        // An instance is created and stored only when the slot holds the T0.k_2.a.a() value; later
        // calls reuse it.
        if (cached == T0.k_2.a.a()) {
            cached = createAnimatable();
            compose.t(cached);
        }
        compose.U();

        // Assumes the object cached in this slot is an Animatable; anything else throws
        // ClassCastException.
        Animatable animatable = (Animatable) cached;
        compose.U();
        return animatable;
    }

    /**
     * Snaps the animatable to the start value computed from its current state.
     */
    public static final Object resetToZero(Animatable $this$resetToZero, Continuation<? super Unit> continuation) {
        // Flags 9 below default the spec and processInstantly; the target of 0 or 1 and the
        // duration of 1 are passed explicitly.
        A5.h_2 currentSpec = $this$resetToZero.getSpec();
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
