/*
 * Table of static int identifiers in two ascending groups, upper-letter and lower-letter. Every
 * lower-letter value is below every upper-letter one. This is app.res.DrawableIds, a separate
 * class from the app.resources2.DrawableIds that TourType imports. None of the fields is final, so
 * a reassignment changes what every later reader sees.
 */
package app.res;

public abstract class DrawableIds {
    /**
     * drawableA to drawableS step by one from 2131230853, except for a skip between drawableJ
     * (2131230862) and drawableK (2131230864).
     */
    public static int drawableA = 2131230853;
    public static int drawableB = 2131230854;
    public static int drawableC = 2131230855;
    public static int drawableD = 2131230856;
    public static int drawableE = 2131230857;
    public static int drawableF = 2131230858;
    public static int drawableG = 2131230859;
    public static int drawableH = 2131230860;
    public static int drawableI = 2131230861;
    public static int drawableJ = 2131230862;
    public static int drawableK = 2131230864;
    public static int drawableL = 2131230865;
    public static int drawableM = 2131230866;
    public static int drawableN = 2131230867;
    public static int drawableO = 2131230868;
    public static int drawableP = 2131230869;
    public static int drawableQ = 2131230870;
    public static int drawableR = 2131230871;
    public static int drawableS = 2131230872;
    /**
     * Lower-letter group, ascending from 2131230795 to 2131230847 with gaps, ending below
     * drawableA.
     */
    public static int drawableLowerA = 2131230795;
    public static int drawableLowerB = 2131230797;
    public static int drawableLowerC = 2131230798;
    public static int drawableLowerD = 2131230799;
    public static int drawableLowerE = 2131230802;
    public static int drawableLowerF = 2131230803;
    public static int drawableLowerG = 2131230804;
    public static int drawableLowerH = 2131230805;
    public static int drawableLowerI = 2131230810;
    public static int drawableLowerJ = 2131230811;
    public static int drawableLowerK = 2131230812;
    public static int drawableLowerL = 2131230814;
    public static int drawableLowerM = 2131230815;
    public static int drawableLowerN = 2131230816;
    public static int drawableLowerO = 2131230819;
    public static int drawableLowerP = 2131230821;
    public static int drawableLowerQ = 2131230822;
    public static int drawableLowerR = 2131230824;
    public static int drawableLowerS = 2131230825;
    public static int drawableLowerT = 2131230826;
    public static int drawableLowerU = 2131230832;
    public static int drawableLowerV = 2131230843;
    public static int drawableLowerW = 2131230844;
    public static int drawableLowerX = 2131230845;
    public static int drawableLowerY = 2131230846;
    public static int drawableLowerZ = 2131230847;
}
