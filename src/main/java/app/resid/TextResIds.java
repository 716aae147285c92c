/*
 * Two mutable static int identifiers that step by one.
 */
package app.resid;

public abstract class TextResIds {
    public static int resLowerA = 2131952798;
    public static int resLowerB = 2131952799;
}
