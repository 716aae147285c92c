/*
 * Seven mutable static int identifiers in ascending order; resLowerE to resLowerG step by one.
 */
package app.resid;

public abstract class StringResIds {
    public static int resLowerA = 2131886301;
    public static int resLowerB = 2131886303;
    public static int resLowerC = 2131886304;
    public static int resLowerD = 2131886307;
    public static int resLowerE = 2131886320;
    public static int resLowerF = 2131886321;
    public static int resLowerG = 2131886322;
}
