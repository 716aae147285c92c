/*
 * Provides a static check that returns true on every call, with no inputs.
 */
package app.invoice2;

public abstract class AlwaysEnabled {

    public static boolean check() {
        return true;
    }
}
