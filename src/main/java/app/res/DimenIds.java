/*
 * Nine mutable static int identifiers in ascending value order, mostly in adjacent pairs.
 */
package app.res;

public abstract class DimenIds {
    public static int dimenLowerA = 2131165206;
    public static int dimenLowerB = 2131165207;
    public static int dimenLowerC = 2131165225;
    public static int dimenLowerD = 2131165226;
    public static int dimenLowerE = 2131165238;
    public static int dimenLowerF = 2131165239;
    public static int dimenLowerG = 2131165243;
    public static int dimenLowerH = 2131165244;
    public static int dimenLowerI = 2131165245;
}
