package app.compose.sheet;

import Q0.P;

import T0.k_2;

import a2.h_2;

import b1.d_2;

import J1.a_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.resources2.ColorRes;

/**
 * Holds composable lambdas as singletons.
 */
public final class ComposableSingletons {

    /** The singleton instance of ComposableSingletons. */
    public static final ComposableSingletons instance = new ComposableSingletons();

    /** Composable lambda that draws {@code P.b} in the primary color. */
    public static Function2 contentLambda1;

    /** Composable lambda that draws {@code P.b} in the primary color. */
    public static Function2 contentLambda2;

    static {
        // Both lambdas have the same body; they differ only in the integer key passed with them to
        // d_2.c.
        contentLambda1 = d_2.c(-216811707, false, new Function2() {

            public final void render(k_2 $composer, int $changed) {
                // The draw is bypassed in favor of $composer.N() only when the low two bits of
                // $changed equal 2 and $composer.k() is true.
                if (($changed & 3) == 2 && $composer.k()) {
                    $composer.N();
                } else {
                    P.b(null, h_2.g(1), a_2.a(ColorRes.primary, $composer, 0), $composer, 48, 1);
                }
            }

            // p0 must be a k_2 and p1 a Number, or the casts throw ClassCastException; the result
            // is always Unit.INSTANCE.
            @Override
            public Object invoke(Object p0, Object p1) {
                render((k_2) p0, ((Number) p1).intValue());
                return Unit.INSTANCE;
            }
        });
        contentLambda2 = d_2.c(1878628892, false, new Function2() {

            public final void render(k_2 $composer, int $changed) {
                if (($changed & 3) == 2 && $composer.k()) {
                    $composer.N();
                } else {
                    P.b(null, h_2.g(1), a_2.a(ColorRes.primary, $composer, 0), $composer, 48, 1);
                }
            }

            @Override
            public Object invoke(Object p0, Object p1) {
                render((k_2) p0, ((Number) p1).intValue());
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * @return The first composable lambda.
     */
    public final Function2 getContentLambda1() {
        return contentLambda1;
    }

    /**
     * @return The second composable lambda.
     */
    public final Function2 getContentLambda2() {
        return contentLambda2;
    }
}
