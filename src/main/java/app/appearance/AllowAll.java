/*
 * Provides a static check that returns true on every call, with no inputs.
 */
package app.appearance;

public abstract class AllowAll {

    public static boolean check() {
        return true;
    }
}
