/*
 * Provides a static check that returns true on every call, with no inputs.
 */
package app.invoice2;

public abstract class AcceptAll {

    public static boolean check() {
        return true;
    }
}
