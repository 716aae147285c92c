/*
 * Table of static int identifiers in two ascending groups, upper-letter and lower-letter. The
 * groups join without a gap: viewLowerZ is 2131363183 and viewA is 2131363184, so together they
 * form one ascending run from viewLowerA to viewO. The fields are static but not final, so they
 * are read at run time and cannot serve as switch case labels.
 */
package app.res;

public abstract class ViewIds {
    /**
     * viewA through viewD step by one, 2131363184 to 2131363187.
     */
    public static int viewA = 2131363184;
    public static int viewB = 2131363185;
    public static int viewC = 2131363186;
    public static int viewD = 2131363187;
    public static int viewE = 2131363222;
    public static int viewF = 2131363240;
    public static int viewG = 2131363244;
    public static int viewH = 2131363269;
    public static int viewI = 2131363270;
    public static int viewJ = 2131363310;
    public static int viewK = 2131363311;
    public static int viewL = 2131363337;
    public static int viewM = 2131363338;
    public static int viewN = 2131363339;
    public static int viewO = 2131363345;
    /**
     * The lower-letter group spreads widely, from 2131361848 to 2131363183, with viewLowerT to
     * viewLowerV and viewLowerW to viewLowerZ each stepping by one.
     */
    public static int viewLowerA = 2131361848;
    public static int viewLowerB = 2131361849;
    public static int viewLowerC = 2131361850;
    public static int viewLowerD = 2131361853;
    public static int viewLowerE = 2131361854;
    public static int viewLowerF = 2131361856;
    public static int viewLowerG = 2131361860;
    public static int viewLowerH = 2131361862;
    public static int viewLowerI = 2131361863;
    public static int viewLowerJ = 2131361900;
    public static int viewLowerK = 2131362017;
    public static int viewLowerL = 2131362235;
    public static int viewLowerM = 2131362236;
    public static int viewLowerN = 2131362272;
    public static int viewLowerO = 2131362273;
    public static int viewLowerP = 2131362287;
    public static int viewLowerQ = 2131362339;
    public static int viewLowerR = 2131362566;
    public static int viewLowerS = 2131363045;
    public static int viewLowerT = 2131363173;
    public static int viewLowerU = 2131363174;
    public static int viewLowerV = 2131363175;
    public static int viewLowerW = 2131363180;
    public static int viewLowerX = 2131363181;
    public static int viewLowerY = 2131363182;
    public static int viewLowerZ = 2131363183;
}
