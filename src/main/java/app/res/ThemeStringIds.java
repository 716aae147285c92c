/*
 * Four mutable static int identifiers in ascending order.
 */
package app.res;

public abstract class ThemeStringIds {
    public static int themeStringLowerA = 2131952163;
    public static int themeStringLowerB = 2131952243;
    public static int themeStringLowerC = 2131952255;
    public static int themeStringLowerD = 2131952256;
}
