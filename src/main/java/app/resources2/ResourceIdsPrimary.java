package app.resources2;

/**
 * Holds int ids as public static fields. The class is abstract, so it cannot be instantiated
 * directly and is only read through its statics. Each field's value equals the digits in its own
 * name, so a name also tells the reader its value; keep that match when adding or editing a field.
 */
public abstract class ResourceIdsPrimary {

    /**
     * These fields are not final, so they are not compile-time constants. Other classes read them
     * at run time instead of copying the number, and they cannot serve as switch case labels. Any
     * assignment changes the value for every reader and breaks the name-value match.
     */
    public static int resId2131558474 = 2131558474;
    public static int resId2131559168 = 2131559168;

    public static int resId2131558475 = 2131558475;
    public static int resId2131559169 = 2131559169;

    public static int resId2131558476 = 2131558476;
    public static int resId2131559170 = 2131559170;

    public static int resId2131558477 = 2131558477;
    public static int resId2131559173 = 2131559173;

    public static int resId2131558478 = 2131558478;
    public static int resId2131559177 = 2131559177;

    public static int resId2131558683 = 2131558683;
    public static int resId2131559178 = 2131559178;

    public static int resId2131558782 = 2131558782;
    public static int resId2131559179 = 2131559179;

    public static int resId2131558784 = 2131558784;
    public static int resId2131559180 = 2131559180;

    public static int resId2131558818 = 2131558818;
    public static int resId2131559181 = 2131559181;

    public static int resId2131558819 = 2131558819;
    public static int resId2131559182 = 2131559182;

    public static int resId2131558820 = 2131558820;
    public static int resId2131559183 = 2131559183;

    public static int resId2131558821 = 2131558821;
    public static int resId2131559184 = 2131559184;

    public static int resId2131558822 = 2131558822;
    public static int resId2131559185 = 2131559185;

    public static int resId2131558823 = 2131558823;
    public static int resId2131559188 = 2131559188;

    public static int resId2131558824 = 2131558824;
    public static int resId2131559189 = 2131559189;

    public static int resId2131558825 = 2131558825;
    public static int resId2131559190 = 2131559190;

    public static int resId2131558826 = 2131558826;
    public static int resId2131559191 = 2131559191;

    public static int resId2131558827 = 2131558827;
    public static int resId2131559192 = 2131559192;

    public static int resId2131558828 = 2131558828;
    public static int resId2131559193 = 2131559193;

    public static int resId2131558829 = 2131558829;
    public static int resId2131559195 = 2131559195;

    public static int resId2131558830 = 2131558830;
    public static int resId2131559196 = 2131559196;

    public static int resId2131558831 = 2131558831;
    public static int resId2131559838 = 2131559838;

    public static int resId2131558832 = 2131558832;
    public static int resId2131559869 = 2131559869;

    public static int resId2131558833 = 2131558833;
    public static int resId2131559870 = 2131559870;

    public static int resId2131558834 = 2131558834;
    public static int resId2131559877 = 2131559877;

    public static int resId2131558835 = 2131558835;
    public static int resId2131559878 = 2131559878;

    /**
     * Each blank-line group holds two fields, but nothing in this class ties a pair together.
     * Grouping and order carry no meaning here, so fields can be moved without effect.
     */
    public static int resId2131558428 = 2131558428;
    public static int resId2131558836 = 2131558836;

    public static int resId2131558429 = 2131558429;
    public static int resId2131558837 = 2131558837;

    public static int resId2131558430 = 2131558430;
    public static int resId2131558838 = 2131558838;

    public static int resId2131558431 = 2131558431;
    public static int resId2131558839 = 2131558839;

    public static int resId2131558432 = 2131558432;
    public static int resId2131558840 = 2131558840;

    public static int resId2131558433 = 2131558433;
    public static int resId2131558841 = 2131558841;

    public static int resId2131558434 = 2131558434;
    public static int resId2131558842 = 2131558842;

    public static int resId2131558435 = 2131558435;
    public static int resId2131558843 = 2131558843;

    public static int resId2131558436 = 2131558436;
    public static int resId2131558844 = 2131558844;

    public static int resId2131558437 = 2131558437;
    public static int resId2131558845 = 2131558845;

    public static int resId2131558438 = 2131558438;
    public static int resId2131558846 = 2131558846;

    public static int resId2131558439 = 2131558439;
    public static int resId2131558847 = 2131558847;

    public static int resId2131558440 = 2131558440;
    public static int resId2131558849 = 2131558849;

    public static int resId2131558441 = 2131558441;
    public static int resId2131558850 = 2131558850;

    public static int resId2131558442 = 2131558442;
    public static int resId2131558851 = 2131558851;

    public static int resId2131558443 = 2131558443;
    public static int resId2131558852 = 2131558852;

    public static int resId2131558444 = 2131558444;
    public static int resId2131558853 = 2131558853;

    public static int resId2131558445 = 2131558445;
    public static int resId2131559158 = 2131559158;

    public static int resId2131558446 = 2131558446;
    public static int resId2131559160 = 2131559160;

    public static int resId2131558467 = 2131558467;
    public static int resId2131559161 = 2131559161;

    public static int resId2131558468 = 2131558468;
    public static int resId2131559162 = 2131559162;

    public static int resId2131558469 = 2131558469;
    public static int resId2131559163 = 2131559163;

    public static int resId2131558470 = 2131558470;
    public static int resId2131559164 = 2131559164;

    public static int resId2131558471 = 2131558471;
    public static int resId2131559165 = 2131559165;

    public static int resId2131558472 = 2131558472;
    public static int resId2131559166 = 2131559166;

    public static int resId2131558473 = 2131558473;
    public static int resId2131559167 = 2131559167;

}
