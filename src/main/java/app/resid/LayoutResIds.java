/*
 * Four mutable static int identifiers that step by one, 2131558758 to 2131558761.
 */
package app.resid;

public abstract class LayoutResIds {
    public static int resLowerA = 2131558758;
    public static int resLowerB = 2131558759;
    public static int resLowerC = 2131558760;
    public static int resLowerD = 2131558761;
}
