package app.invoice2;

/** Always returns true. */
public abstract class AlwaysTrue {

    /**
     * Reads no state, so every call returns true regardless of context.
     */
    public static boolean check() {
        return true;
    }
}
