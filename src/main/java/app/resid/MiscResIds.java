/*
 * Holds a single mutable static int identifier.
 */
package app.resid;

public abstract class MiscResIds {
    public static int resLowerA = 2131230952;
}
