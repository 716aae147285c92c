/*
 * Six mutable static int identifiers in ascending order; resLowerB to resLowerD are adjacent.
 */
package app.resid;

public abstract class ViewResIds {
    public static int resLowerA = 2131362033;
    public static int resLowerB = 2131362203;
    public static int resLowerC = 2131362204;
    public static int resLowerD = 2131362205;
    public static int resLowerE = 2131362220;
    public static int resLowerF = 2131363115;
}
