/*
 * Image utilities built on Coil and Android drawables. createBadgeDrawable stacks a tinted icon
 * over a solid circle in a two-layer LayerDrawable. loadDrawable suspends on Coil's execute and
 * turns a successful drawable into a Bitmap. ImageView.load builds a request that targets the view
 * from the optional size, corner and cache settings, then enqueues it without waiting.
 */
package tw.com.weltedor.invoice.util

import coil.imageLoader
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.request.SuccessResult
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.toBitmap
import app.resources2.ColorRes

object ImageHelper {

    fun createBadgeDrawable(context: Context, resId: Int, ringColor: Int, sizeDp: Int, thicknessDp: Int = 4): Drawable {
        val iconOriginal = ContextCompat.getDrawable(context, resId)
        // The icon is tinted with the iconTint color resource, not with ringColor, and the tint
        // step is skipped when the resource yields no drawable.
        iconOriginal?.let {
            val color = ContextCompat.getColor(context, ColorRes.iconTint)
            DrawableCompat.setTint(it, color)
        }
        val sizePx = ScreenUtil.dpToPx(sizeDp)
        val ringDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(ringColor)
            setSize(sizePx, sizePx)
        }

        val ringThicknessPx = ScreenUtil.dpToPx(thicknessDp)
        val bounds = Rect(0, 0, sizePx, sizePx)
        // The icon bounds form a square of side 2 × thickness, centred in the ring; with sizePx 96
        // and a thickness of 8 px, they are (40, 40, 56, 56).
        val iconBounds = Rect(
            bounds.centerX() - ringThicknessPx,
            bounds.centerY() - ringThicknessPx,
            bounds.centerX() + ringThicknessPx,
            bounds.centerY() + ringThicknessPx
        )

        iconOriginal?.bounds = iconBounds // 設定 icon 作為中心點
        val layerDrawable = LayerDrawable(arrayOf(ringDrawable, iconOriginal)).apply {
            // Layer index 1 is the icon, because the ring comes first in the array and is drawn
            // beneath it. The icon layer is inset by the ring thickness from each edge.
            setLayerInset(
                1,
                ringThicknessPx,
                ringThicknessPx,
                ringThicknessPx,
                ringThicknessPx
            )
        }

        return layerDrawable
    }

    /**
     * Coil 載入圖片並轉換為 Bitmap。來源路徑、資源ID等
     *
     * @param context 上下文。
     * @param url 圖片來源 URL。
     * @return 載入的 Bitmap，如果沒有取得圖片則為 null。
     */
    suspend fun loadDrawable(context: Context, url: String): Bitmap? {
        // This uses the image loader attached to the Context, and execute suspends until the
        // request finishes.
        val loader = context.imageLoader
        val request = ImageRequest.Builder(context)
            .data(url)
            .build()
        // When the request yields no drawable, the function returns null instead of a Bitmap.
        val result = (loader.execute(request) as? SuccessResult)?.drawable
        return result?.let {
            // With no size arguments, toBitmap uses the drawable's intrinsic width and height.
            it.toBitmap()
        }
    }

    fun ImageView.load(
        data: Any?,
        size: Int? = null,
        corners: CornerShape? = null,
        errorPlaceholder: AbstractReceiptError? = null,
        isMemoryCache: Boolean? = null,
        isDiskCache: Boolean? = null,
    ) {
        val imageLoader = context.imageLoader
        // allowHardware(false) below keeps the decoded images as software bitmaps.
        val request = ImageRequest.Builder(context)
            .data(data)
            .target(this)
            .apply {
                // Each option is applied only when it is non-null, so a null argument leaves
                // Coil's default for that setting.
                size?.let {
                    size(it)
                }
                corners?.let {
                    it.corners?.let {
                        transformations(it)
                    }

                }
                // true maps to ENABLED and false to DISABLED, while null leaves the policy
                // untouched.
                isMemoryCache?.let{memoryCachePolicy(if (it) CachePolicy.ENABLED else CachePolicy.DISABLED)}
                isDiskCache?.let{diskCachePolicy(if (it) CachePolicy.ENABLED else CachePolicy.DISABLED)}
            }
            .allowHardware(false)
            .build()
        // enqueue returns at once, and the result is delivered to this ImageView as the target.
        imageLoader.enqueue(request)
    }
}
