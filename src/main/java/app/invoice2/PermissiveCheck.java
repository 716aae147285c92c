package app.invoice2;

public abstract class PermissiveCheck {

    /**
     * Returns true unconditionally; nothing is read before answering.
     */
    public static boolean check() {
        return true;
    }
}
