package app.codec;

/**
 * A helper whose only method does nothing.
 */
public abstract class NoOpHelper {
    /**
     * Has no effect, so calling it any number of times changes nothing.
     */
    public static void noop() { /* Intentionally empty */ }
}
