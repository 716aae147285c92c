package app.measurement;

/**
 * A helper whose only method does nothing.
 */
public abstract class NoOpMeasurementHelper {
    /**
     * Returns immediately with no effect; repeated calls change nothing.
     */
    public static void noop() {
        // intentionally blank
    }
}
