package app.invoice2;

public abstract class DefaultOn {

    /**
     * Takes no arguments and returns true on every call.
     */
    public static boolean check() {
        return true;
    }
}
