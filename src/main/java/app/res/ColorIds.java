/*
 * Table of static int identifiers in ascending value order; the fields are mutable, not
 * compile-time constants.
 */
package app.res;

public abstract class ColorIds {
    /**
     * colorLowerA through colorLowerR run from 2131558400 to 2131558425 with small gaps.
     */
    public static int colorLowerA = 2131558400;
    public static int colorLowerB = 2131558402;
    public static int colorLowerC = 2131558403;
    public static int colorLowerD = 2131558405;
    public static int colorLowerE = 2131558411;
    public static int colorLowerF = 2131558412;
    public static int colorLowerG = 2131558413;
    public static int colorLowerH = 2131558414;
    public static int colorLowerI = 2131558415;
    public static int colorLowerJ = 2131558416;
    public static int colorLowerK = 2131558417;
    public static int colorLowerL = 2131558418;
    public static int colorLowerM = 2131558419;
    public static int colorLowerN = 2131558421;
    public static int colorLowerO = 2131558422;
    public static int colorLowerP = 2131558423;
    public static int colorLowerQ = 2131558424;
    public static int colorLowerR = 2131558425;
    /**
     * Far above the rest of the group: 2131559844 versus 2131558425 for colorLowerR.
     */
    public static int colorLowerS = 2131559844;
}
