/*
 * Holds two kinds of static values: scalar ints and int arrays. The scalars range from 0 to 126.
 * The arrays hold large identifier values, and every non-empty array is in ascending order, so its
 * values around 16.8 million come before those around 2.13 billion. None of the fields is final,
 * so each scalar can be reassigned and each array's elements can be overwritten by any code, and
 * the change is seen by every reader.
 */
package app.res;

public abstract class StyleableIds {
    /**
     * Several names share a value, such as styleableA and styleableA2 both holding 2, so a value
     * cannot be mapped back to a single name.
     */
    public static int styleableA = 2;
    public static int styleableA0 = 1;
    /**
     * styleableA1 through styleableS1 step by one from 4 to 22, and styleableA3 through
     * styleableG3 go on from 23 to 29.
     */
    public static int styleableA1 = 4;
    public static int styleableA2 = 2;
    public static int styleableA3 = 23;
    public static int styleableB = 3;
    /**
     * styleableB0 is 86, and styleableC0 through styleableM0 run from 116 to 126, the largest
     * scalar in the class.
     */
    public static int styleableB0 = 86;
    public static int styleableB1 = 5;
    public static int styleableB2 = 3;
    public static int styleableB3 = 24;
    public static int styleableC = 4;
    public static int styleableC0 = 116;
    public static int styleableC1 = 6;
    public static int styleableC2 = 4;
    public static int styleableC3 = 25;
    public static int styleableD = 5;
    public static int styleableD0 = 117;
    public static int styleableD1 = 7;
    public static int styleableD3 = 26;
    public static int styleableE0 = 118;
    public static int styleableE1 = 8;
    /**
     * With no initializer this is 0, like styleableG, styleableI3, styleableO0, styleableZ and the
     * other uninitialised scalars below.
     */
    public static int styleableE2;
    public static int styleableE3 = 27;
    public static int styleableF0 = 119;
    public static int styleableF1 = 9;
    /**
     * styleableF2 through styleableR2 step by one from 1 to 13.
     */
    public static int styleableF2 = 1;
    public static int styleableF3 = 28;
    public static int styleableG;
    public static int styleableG0 = 120;
    public static int styleableG1 = 10;
    public static int styleableG2 = 2;
    public static int styleableG3 = 29;
    public static int styleableH = 1;
    public static int styleableH0 = 121;
    public static int styleableH1 = 11;
    public static int styleableH2 = 3;
    public static int styleableI = 2;
    public static int styleableI0 = 122;
    public static int styleableI1 = 12;
    public static int styleableI2 = 4;
    public static int styleableI3;
    public static int styleableJ = 3;
    public static int styleableJ0 = 123;
    public static int styleableJ1 = 13;
    public static int styleableJ2 = 5;
    public static int styleableJ3 = 4;
    public static int styleableK = 4;
    public static int styleableK0 = 124;
    public static int styleableK1 = 14;
    public static int styleableK2 = 6;
    public static int styleableL = 5;
    public static int styleableL0 = 125;
    public static int styleableL1 = 15;
    public static int styleableL2 = 7;
    public static int styleableL3;
    public static int styleableM = 6;
    public static int styleableM0 = 126;
    public static int styleableM1 = 16;
    public static int styleableM2 = 8;
    public static int styleableM3 = 1;
    public static int styleableN = 7;
    public static int styleableN1 = 17;
    public static int styleableN2 = 9;
    public static int styleableN3 = 2;
    public static int styleableO0;
    public static int styleableO1 = 18;
    public static int styleableO2 = 10;
    public static int styleableP1 = 19;
    public static int styleableP2 = 11;
    public static int styleableP3;
    public static int styleableQ = 1;
    public static int styleableQ0;
    public static int styleableQ1 = 20;
    public static int styleableQ2 = 12;
    public static int styleableQ3 = 1;
    public static int styleableR = 2;
    public static int styleableR0 = 1;
    public static int styleableR1 = 21;
    public static int styleableR2 = 13;
    public static int styleableR3 = 2;
    public static int styleableS = 3;
    public static int styleableS0 = 2;
    public static int styleableS1 = 22;
    public static int styleableT0 = 3;
    /**
     * Left at 0, after which styleableU2, styleableV2 and styleableW2 continue at 1, 2 and 3.
     */
    public static int styleableT2;
    public static int styleableU;
    public static int styleableU1 = 1;
    public static int styleableU2 = 1;
    public static int styleableV = 1;
    public static int styleableV0;
    public static int styleableV1 = 5;
    public static int styleableV2 = 2;
    public static int styleableW = 2;
    public static int styleableW0 = 1;
    public static int styleableW1 = 7;
    public static int styleableW2 = 3;
    public static int styleableX = 3;
    public static int styleableX0 = 2;
    public static int styleableX1 = 8;
    /**
     * styleableX2, styleableY2 and styleableZ2 jump to 10, 11 and 12 rather than continuing from
     * styleableW2's 3.
     */
    public static int styleableX2 = 10;
    public static int styleableY0 = 3;
    public static int styleableY2 = 11;
    public static int styleableZ;
    public static int styleableZ1;
    public static int styleableZ2 = 12;
    /**
     * styleableLowerA0 through styleableLowerF0 run 1 to 6, then styleableLowerH0 restarts at 1
     * and the series climbs to 15 at styleableLowerV0 before jumping to 18 and 19.
     */
    public static int styleableLowerA0 = 1;
    public static int styleableLowerA2 = 2;
    /**
     * styleableLowerA3 to styleableLowerC3 hold 13 to 15, while styleableLowerF3 through
     * styleableLowerZ3 step by one from 2 to 22.
     */
    public static int styleableLowerA3 = 13;
    public static int styleableLowerB;
    public static int styleableLowerB0 = 2;
    public static int styleableLowerB1;
    public static int styleableLowerB3 = 14;
    public static int styleableLowerC = 1;
    public static int styleableLowerC0 = 3;
    public static int styleableLowerC1 = 1;
    public static int styleableLowerC3 = 15;
    public static int styleableLowerD = 2;
    public static int styleableLowerD0 = 4;
    public static int styleableLowerD1 = 2;
    public static int styleableLowerD2;
    public static int styleableLowerE = 3;
    public static int styleableLowerE0 = 5;
    public static int styleableLowerE1 = 3;
    public static int styleableLowerE2 = 1;
    public static int styleableLowerE3;
    public static int styleableLowerF = 7;
    public static int styleableLowerF0 = 6;
    public static int styleableLowerF1 = 4;
    public static int styleableLowerF3 = 2;
    public static int styleableLowerG = 9;
    public static int styleableLowerG1 = 5;
    public static int styleableLowerG2;
    public static int styleableLowerG3 = 3;
    public static int styleableLowerH = 10;
    public static int styleableLowerH0 = 1;
    public static int styleableLowerH1 = 6;
    /**
     * styleableLowerH2 through styleableLowerW2 step by one from 1 to 16.
     */
    public static int styleableLowerH2 = 1;
    public static int styleableLowerH3 = 4;
    public static int styleableLowerI = 12;
    public static int styleableLowerI0 = 2;
    public static int styleableLowerI1 = 7;
    public static int styleableLowerI2 = 2;
    public static int styleableLowerI3 = 5;
    public static int styleableLowerJ = 13;
    public static int styleableLowerJ0 = 3;
    public static int styleableLowerJ1 = 8;
    public static int styleableLowerJ2 = 3;
    public static int styleableLowerJ3 = 6;
    public static int styleableLowerK = 14;
    public static int styleableLowerK0 = 4;
    public static int styleableLowerK2 = 4;
    public static int styleableLowerK3 = 7;
    public static int styleableLowerL = 15;
    public static int styleableLowerL0 = 5;
    public static int styleableLowerL2 = 5;
    public static int styleableLowerL3 = 8;
    public static int styleableLowerM = 17;
    public static int styleableLowerM0 = 6;
    public static int styleableLowerM1;
    public static int styleableLowerM2 = 6;
    public static int styleableLowerM3 = 9;
    public static int styleableLowerN = 20;
    public static int styleableLowerN0 = 7;
    public static int styleableLowerN1 = 1;
    public static int styleableLowerN2 = 7;
    public static int styleableLowerN3 = 10;
    public static int styleableLowerO = 22;
    public static int styleableLowerO0 = 8;
    public static int styleableLowerO2 = 8;
    public static int styleableLowerO3 = 11;
    public static int styleableLowerP = 25;
    public static int styleableLowerP0 = 9;
    public static int styleableLowerP1;
    public static int styleableLowerP2 = 9;
    public static int styleableLowerP3 = 12;
    public static int styleableLowerQ = 26;
    public static int styleableLowerQ0 = 10;
    public static int styleableLowerQ1 = 1;
    public static int styleableLowerQ2 = 10;
    public static int styleableLowerQ3 = 13;
    public static int styleableLowerR = 27;
    public static int styleableLowerR0 = 11;
    public static int styleableLowerR1 = 2;
    public static int styleableLowerR2 = 11;
    public static int styleableLowerR3 = 14;
    public static int styleableLowerS = 28;
    public static int styleableLowerS0 = 12;
    public static int styleableLowerS1 = 3;
    public static int styleableLowerS2 = 12;
    public static int styleableLowerS3 = 15;
    public static int styleableLowerT0 = 13;
    public static int styleableLowerT1 = 4;
    public static int styleableLowerT2 = 13;
    public static int styleableLowerT3 = 16;
    public static int styleableLowerU;
    public static int styleableLowerU0 = 14;
    public static int styleableLowerU1 = 5;
    public static int styleableLowerU2 = 14;
    public static int styleableLowerU3 = 17;
    public static int styleableLowerV0 = 15;
    public static int styleableLowerV2 = 15;
    public static int styleableLowerV3 = 18;
    public static int styleableLowerW;
    public static int styleableLowerW0 = 18;
    public static int styleableLowerW1;
    public static int styleableLowerW2 = 16;
    public static int styleableLowerW3 = 19;
    public static int styleableLowerX0 = 19;
    public static int styleableLowerX1 = 1;
    public static int styleableLowerX3 = 20;
    public static int styleableLowerY1 = 2;
    public static int styleableLowerY2;
    public static int styleableLowerY3 = 21;
    public static int styleableLowerZ;
    public static int styleableLowerZ0;
    public static int styleableLowerZ1 = 3;
    public static int styleableLowerZ2 = 1;
    public static int styleableLowerZ3 = 22;
    /**
     * 29 ascending values. It shares 2130968647, 2130968654, 2130969108, 2130969658 and 2130969830
     * with styleableLowerY, and 2130968881 to 2130968886, 2130969310, 2130969498, 2130969654 and
     * 2130969815 with styleableLowerD3.
     */
    public static int[] styleableLowerA = {2130968647, 2130968654, 2130968655, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130968926, 2130968947, 2130968948, 2130968980, 2130969108, 2130969115, 2130969124, 2130969125, 2130969131, 2130969154, 2130969182, 2130969310, 2130969434, 2130969498, 2130969505, 2130969506, 2130969654, 2130969658, 2130969815, 2130969830};
    /**
     * Its single value is also the first element of styleableLowerK1.
     */
    public static int[] styleableLowerT = {16842931};
    public static int[] styleableLowerV = {16843071};
    /**
     * Empty, like styleableO: a loop over it does nothing, and reading any index throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int[] styleableLowerX = new int[0];
    /**
     * Shares five values with styleableLowerA but also holds 2130968802, which that array lacks.
     */
    public static int[] styleableLowerY = {2130968647, 2130968654, 2130968802, 2130969108, 2130969658, 2130969830};
    public static int[] styleableE = {2130969007, 2130969160};
    public static int[] styleableF = {16842994, 2130968715, 2130968716, 2130969295, 2130969296, 2130969429, 2130969597, 2130969609};
    public static int[] styleableO = new int[0];
    public static int[] styleableP = {16843033, 2130969628, 2130969813, 2130969814};
    public static int[] styleableT = {16843074, 2130969790, 2130969791, 2130969792};
    public static int[] styleableY = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Its last four values, 2130969068, 2130969077, 2130969708 and 2130969766, also end
     * styleableS2.
     */
    public static int[] styleableLowerG0 = {16842804, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968960, 2130968961, 2130968962, 2130968963, 2130968965, 2130968966, 2130968967, 2130968968, 2130968984, 2130969037, 2130969068, 2130969077, 2130969209, 2130969287, 2130969708, 2130969766};
    /**
     * The largest array here, starting with two smaller values and then ascending through the
     * large range. It contains every value declared in AttrIds, for example attrLowerA
     * (2130968581) and attrN (2130969833).
     */
    public static int[] styleableLowerY0 = {16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611, 2130968615, 2130968618, 2130968619, 2130968620, 2130968621, 2130968639, 2130968685, 2130968708, 2130968709, 2130968710, 2130968711, 2130968712, 2130968718, 2130968719, 2130968744, 2130968753, 2130968815, 2130968816, 2130968817, 2130968819, 2130968820, 2130968821, 2130968822, 2130968839, 2130968841, 2130968852, 2130968896, 2130968944, 2130968945, 2130968946, 2130968950, 2130968955, 2130968972, 2130968973, 2130968976, 2130968977, 2130968979, 2130969124, 2130969144, 2130969291, 2130969292, 2130969293, 2130969294, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969461, 2130969462, 2130969463, 2130969497, 2130969499, 2130969513, 2130969515, 2130969516, 2130969517, 2130969551, 2130969552, 2130969553, 2130969554, 2130969619, 2130969620, 2130969669, 2130969732, 2130969734, 2130969735, 2130969736, 2130969738, 2130969739, 2130969740, 2130969741, 2130969753, 2130969755, 2130969832, 2130969833, 2130969835, 2130969836, 2130969890, 2130969904, 2130969905, 2130969906, 2130969907, 2130969908, 2130969909, 2130969910, 2130969911, 2130969912, 2130969913};
    public static int[] styleableN0 = {2130968622};
    public static int[] styleableP0 = {16843016, 2130968741, 2130968742, 2130968743};
    public static int[] styleableU0 = {16843015, 2130968713, 2130968720, 2130968721};
    public static int[] styleableZ0 = {2130968634, 2130968635, 2130968664, 2130968814, 2130968964, 2130969099, 2130969618, 2130969778};
    public static int[] styleableLowerA1 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968948, 2130968953, 2130969378, 2130969593};
    public static int[] styleableLowerK1 = {16842931, 16842996, 16842997, 16843137};
    public static int[] styleableLowerL1 = {16843436, 16843437};
    public static int[] styleableLowerO1 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    /**
     * Ascending like the rest: thirteen smaller values first, then ten large ones from 2130968592
     * to 2130969838.
     */
    public static int[] styleableLowerV1 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968592, 2130968612, 2130968614, 2130968624, 2130968880, 2130969137, 2130969138, 2130969442, 2130969591, 2130969838};
    public static int[] styleableT1 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969503, 2130969648};
    public static int[] styleableY1 = {16843126, 16843465, 2130969451};
    public static int[] styleableLowerB2 = {2130969637};
    public static int[] styleableLowerC2 = {2130969453, 2130969459};
    public static int[] styleableLowerF2 = {16842970, 16843039, 16843296, 16843364, 2130968795, 2130968869, 2130968937, 2130969102, 2130969139, 2130969211, 2130969510, 2130969511, 2130969549, 2130969550, 2130969653, 2130969665, 2130969896};
    /**
     * Its last value, 2130969498, also appears in styleableLowerA and styleableLowerD3.
     */
    public static int[] styleableLowerX2 = {16842930, 16843126, 16843131, 16843362, 2130969498};
    public static int[] styleableD2 = {16843044, 16843045, 16843074, 2130969596, 2130969621, 2130969667, 2130969668, 2130969670, 2130969784, 2130969785, 2130969786, 2130969844, 2130969851, 2130969852};
    public static int[] styleableS2 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969068, 2130969077, 2130969708, 2130969766};
    /**
     * 30 ascending values, ten of which it shares with styleableLowerA.
     */
    public static int[] styleableLowerD3 = {16842927, 16843072, 2130968714, 2130968803, 2130968804, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130968886, 2130969310, 2130969311, 2130969370, 2130969385, 2130969431, 2130969432, 2130969498, 2130969654, 2130969656, 2130969657, 2130969815, 2130969819, 2130969820, 2130969821, 2130969822, 2130969823, 2130969824, 2130969827, 2130969828};
    public static int[] styleableH3 = {16842752, 16842970, 2130969455, 2130969458, 2130969776};
    public static int[] styleableK3 = {16842964, 2130968656, 2130968657};
    public static int[] styleableO3 = {16842960, 16842994, 16842995};
}
