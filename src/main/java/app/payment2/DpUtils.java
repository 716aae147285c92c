package app.payment2;

import android.util.DisplayMetrics;

/**
 * Screen measures of the Pi SDK screens; BaseActivity fills them in on each onCreate.
 */
public abstract class DpUtils {
    public static float density = 1f;
    public static int screenWidth;
    public static int screenHeight;
    public static int largeItemWidth;
    public static int gridItemWidth;
    public static int gridBottomOffset;
    public static int smallItemWidth;
    public static int halfScreenWidth;

    public static int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    /** A screen whose shorter side is at least 600dp. */
    public static boolean isTablet(DisplayMetrics metrics) {
        return Math.min(metrics.widthPixels, metrics.heightPixels) / metrics.density >= 600f;
    }
}
