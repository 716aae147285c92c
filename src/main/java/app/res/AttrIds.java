/*
 * Table of static int identifiers kept in two groups: upper-letter fields and lower-letter fields.
 * Each group is listed in ascending value order, and every lower-letter value is below every
 * upper-letter value. Every value here also appears in StyleableIds.styleableLowerY0.
 */
package app.res;

public abstract class AttrIds {
    /**
     * Static but not final, so the value is read at run time instead of being inlined, it cannot
     * serve as a switch case label, and any code may reassign it.
     */
    public static int attrA = 2130968979;
    public static int attrB = 2130969144;
    public static int attrC = 2130969297;
    public static int attrD = 2130969298;
    public static int attrE = 2130969462;
    public static int attrF = 2130969513;
    public static int attrG = 2130969515;
    public static int attrH = 2130969551;
    public static int attrI = 2130969552;
    public static int attrJ = 2130969620;
    public static int attrK = 2130969669;
    public static int attrL = 2130969755;
    public static int attrM = 2130969832;
    public static int attrN = 2130969833;
    /**
     * The lower-letter group starts here; attrLowerZ, its largest value, is still below attrA
     * above.
     */
    public static int attrLowerA = 2130968581;
    public static int attrLowerB = 2130968582;
    public static int attrLowerC = 2130968584;
    public static int attrLowerD = 2130968588;
    public static int attrLowerE = 2130968589;
    public static int attrLowerF = 2130968603;
    public static int attrLowerG = 2130968607;
    public static int attrLowerH = 2130968610;
    public static int attrLowerI = 2130968611;
    public static int attrLowerJ = 2130968619;
    public static int attrLowerK = 2130968620;
    public static int attrLowerL = 2130968621;
    public static int attrLowerM = 2130968639;
    public static int attrLowerN = 2130968718;
    public static int attrLowerO = 2130968744;
    public static int attrLowerP = 2130968753;
    public static int attrLowerQ = 2130968815;
    public static int attrLowerR = 2130968817;
    public static int attrLowerS = 2130968819;
    public static int attrLowerT = 2130968820;
    public static int attrLowerU = 2130968821;
    public static int attrLowerV = 2130968822;
    public static int attrLowerW = 2130968839;
    public static int attrLowerX = 2130968852;
    public static int attrLowerY = 2130968946;
    public static int attrLowerZ = 2130968972;
}
