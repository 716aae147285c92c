/*
 * Converts between dp and pixels using the system display metrics, not a context's. It also reads
 * the screen width and the navigation bar height, and sets window brightness when given an
 * activity context.
 */
package tw.com.weltedor.invoice.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics

object ScreenUtil {
    /**
     * 單位轉換 dp to px
     */
    fun dpToPx(dp: Int): Int {
        // The result truncates toward zero: at density 2.625, 10 dp gives 26.25 and returns 26.
        return (dp * Resources.getSystem().displayMetrics.density).toInt()
    }

    /**
     * 單位轉換 dp to px
     */
    fun dpToPxFloat(dp: Float): Float {
        return dp * Resources.getSystem().displayMetrics.density
    }

    /**
     * 根据DisplayMetrics类中属性屏幕密度将像素转换为dp。
     */
    fun pxToDp(px: Float): Float {
        val densityDpi: Float = Resources.getSystem().displayMetrics.densityDpi.toFloat()
        // DENSITY_DEFAULT is 160, so at densityDpi 480 the divisor is 3 and 90 px becomes 30 dp.
        val dp: Float = px / (densityDpi / DisplayMetrics.DENSITY_DEFAULT)
        return dp
    }

    /**
     * 根据DisplayMetrics类中属性屏幕密度将像素转换为dp。
     */
    fun pxToDpInt(px: Int): Float {
        val densityDpi: Float = Resources.getSystem().displayMetrics.densityDpi.toFloat()
        val dp: Float = px / (densityDpi / DisplayMetrics.DENSITY_DEFAULT)
        return dp
    }

    /**
     * 取得螢幕寬度
     *
     * @param context ctx
     * @return screenWidth
     */
    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        val dm = context.resources.displayMetrics
        return dm.widthPixels
    }

    fun getNavigationBarHeight(context: Context): Int {
        var navigationBarHeight = 0
        val resources = context.resources
        // Looks up the framework's own dimension by name; when it is not found the id is 0 and the
        // method returns 0.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        if (resourceId > 0) {
            navigationBarHeight = resources.getDimensionPixelSize(resourceId)
        }

        return navigationBarHeight
    }

    /**
     * Set the brightness of the screen.
     * The value is 0~1
     */
    fun setScreenBrightness(context: Context, brightness: Float) {
        // Contexts that do not unwrap to an Activity leave brightness unchanged. Assigning the
        // attributes back is what makes the window apply the new value.
        val activity: Activity = unwrapBaseContext(context) as? Activity ?: return
        activity.window?.let {
            val lp = it.attributes
            lp?.screenBrightness = brightness
            it.attributes = lp
        }
    }
}
