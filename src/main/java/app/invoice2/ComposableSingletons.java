/*
 * Holds one shared Compose lambda wrapping ContentLambda, built once at class load and read
 * through INSTANCE.getContent().
 */
package app.invoice2;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class ComposableSingletons {

    public static final ComposableSingletons INSTANCE = new ComposableSingletons();

    /**
     * composableLambdaInstance wraps ContentLambda.INSTANCE under a fixed integer key, with
     * tracked set to false.
     */
    public static Function2 content =
            ComposableLambdaKt.composableLambdaInstance(
                    -2107553788,
                    false,
                    ContentLambda.INSTANCE);

    public final Function2 getContent() {
        return content;
    }
}
