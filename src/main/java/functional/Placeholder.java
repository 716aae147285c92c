/*
 * Singleton marker object; the private constructor leaves instance as the shared value.
 */
package functional;

import org.jetbrains.annotations.NotNull;

public final class Placeholder {

    @NotNull
    public static final Placeholder instance = new Placeholder();

    private Placeholder() {
    }
}
