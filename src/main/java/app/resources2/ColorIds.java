/*
 * Copies category color resource ids from this package's R into mutable static fields at class
 * load; these are ids, not color values, so callers must still resolve them.
 */
package app.resources2;

/**
 * Category colours, set from R.
 */
public abstract class ColorIds {
    public static int categoryAll = R.color.categoryAll;
    public static int categoryEat = R.color.categoryEat;
    public static int categoryEntertain = R.color.categoryEntertain;
    public static int categoryHome = R.color.categoryHome;
    public static int categoryOther = R.color.categoryOther;
    public static int categoryShopping = R.color.categoryShopping;
    public static int categoryTransport = R.color.categoryTransport;
}
