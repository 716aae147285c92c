/*
 * Its static isEnabled yields true every time it is called.
 */
package app.login;

public abstract class AlwaysOnFlagS0 {
    public static boolean isEnabled() {
        return true;
    }
}
