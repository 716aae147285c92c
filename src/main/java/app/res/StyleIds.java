/*
 * Mutable static int identifiers in ascending order; styleLowerD through styleLowerM step by one,
 * 2131886088 to 2131886097.
 */
package app.res;

public abstract class StyleIds {
    public static int styleLowerA = 2131886081;
    public static int styleLowerB = 2131886086;
    public static int styleLowerC = 2131886087;
    public static int styleLowerD = 2131886088;
    public static int styleLowerE = 2131886089;
    public static int styleLowerF = 2131886090;
    public static int styleLowerG = 2131886091;
    public static int styleLowerH = 2131886092;
    public static int styleLowerI = 2131886093;
    public static int styleLowerJ = 2131886094;
    public static int styleLowerK = 2131886095;
    public static int styleLowerL = 2131886096;
    public static int styleLowerM = 2131886097;
    public static int styleLowerN = 2131886101;
}
