/*
 * Exposes integer ids as public static fields of an abstract class. It holds literal values whose
 * field names end in the number they hold, then three fields copied from R.string at class
 * initialization. None is final, so readers see the current value at run time.
 */
package app.resources2;

public abstract class ResourceIdsSecondary {

    /**
     * This first group holds values above the run that follows, so the fields are not in numeric
     * order.
     */
    public static int resId2131820592 = 2131820592;
    public static int resId2131820593 = 2131820593;
    public static int resId2131820594 = 2131820594;
    public static int resId2131820595 = 2131820595;
    public static int resId2131820598 = 2131820598;

    /**
     * Rising run from 2131820545, with gaps between some values.
     */
    public static int resId2131820545 = 2131820545;
    public static int resId2131820550 = 2131820550;
    public static int resId2131820551 = 2131820551;
    public static int resId2131820556 = 2131820556;
    public static int resId2131820558 = 2131820558;
    public static int resId2131820559 = 2131820559;
    public static int resId2131820563 = 2131820563;
    public static int resId2131820564 = 2131820564;
    public static int resId2131820565 = 2131820565;
    public static int resId2131820566 = 2131820566;
    public static int resId2131820567 = 2131820567;
    public static int resId2131820568 = 2131820568;
    public static int resId2131820569 = 2131820569;
    public static int resId2131820570 = 2131820570;
    public static int resId2131820571 = 2131820571;
    public static int resId2131820572 = 2131820572;
    public static int resId2131820573 = 2131820573;
    public static int resId2131820574 = 2131820574;
    public static int resId2131820575 = 2131820575;
    public static int resId2131820577 = 2131820577;
    public static int resId2131820578 = 2131820578;
    public static int resId2131820579 = 2131820579;
    public static int resId2131820580 = 2131820580;
    public static int resId2131820584 = 2131820584;
    public static int resId2131820590 = 2131820590;
    public static int resId2131820591 = 2131820591;
    /**
     * Unlike the layout fields in ResourceIdsPrimary, these names repeat their R.string entries
     * exactly.
     */
    public static int cs_untagged_S_what_get_yen = R.string.cs_untagged_S_what_get_yen;
    public static int cs_untagged_S_big_hit = R.string.cs_untagged_S_big_hit;
    public static int cs_untagged_S_mikan9 = R.string.cs_untagged_S_mikan9;
}
