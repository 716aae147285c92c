/*
 * Holds a static helper that does nothing. The class is abstract, so it cannot be instantiated
 * directly.
 */
package app.util2;

public abstract class Utils {

    public static void noop() {}
}
