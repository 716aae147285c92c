/*
 * Tour switch whose check takes no input and always reports enabled.
 */
package app.tour;

public abstract class ToursEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
