package app.donate.ui

import K2.a_2
import K2.f_2
import P2.p_2
import R2.w_2
import R2.y_2
import a2.k_2
import android.content.Context
import android.graphics.Bitmap
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.BarcodeGenerator3

object WidgetUpdater {
    val widgetHeightKey = f_2.c("widgetHeightKey")
    val widgetWidthKey = f_2.c("widgetWidthKey")
    val barcodeKey = f_2.f("barcodeKey")
    val updateVipCardStatusKey = f_2.f("updateVipCardStatus")
    val selectedVipCardNoKey = f_2.f("selectedVipCardNo")

    fun calculateHeight(
        verticle: Boolean,
    ): Float {
        var heightOffset = 0f
        if (verticle) {
            heightOffset += 24
        }
        heightOffset += 34f
        return heightOffset
    }

    suspend fun renderWidget(
        id: p_2,
        cardNo: String,
        verticle: Boolean,
        heightOffset: Float = calculateHeight(verticle),
        title: String? = null,
        paddingHorizontal: Float = 8f,
        barcodeRatio: Float = 0.20f,
        barcodeHeight: Float = 32f
    ): Bitmap {
        val member = y_2(BaseActivity2.appContext)
        val sizes = member.j(id)
        val density = BaseActivity2.appContext.resources.displayMetrics.density
        // first() throws when no size is reported, and only the first size is used.
        val width = k_2.h(sizes.first().k())
        val height = k_2.g(sizes.first().k())
        // Pixel width inside the padding, e.g. width 200, padding 8, density 2 gives (200 - 16) *
        // 2 = 368.
        val barcodeWidth = ((width - 2 * paddingHorizontal) * density)
        // Vertical: height from the width ratio, at most the space left; otherwise the space left, at least barcodeHeight
        var barcodeHeight: Float =
            if (verticle) {
                // E.g. width 200, height 100, offset 58: available 42, ratio 0.2 * 200 = 40, so 40
                // is used.
                val availableCodeHeight = height - heightOffset
                (barcodeRatio * width).takeUnless { it > availableCodeHeight } ?: availableCodeHeight
            } else {
                (height - heightOffset).takeUnless { it < barcodeHeight } ?: barcodeHeight
            }
        // The barcode height is in the same unit as width until scaled here; toInt below
        // truncates.
        barcodeHeight *= density
        return BarcodeGenerator3.encodeWithEncoder(cardNo, title, barcodeWidth.toInt(), barcodeHeight.toInt())
    }

    suspend fun updateWidgets(context: Context, widget: w_2, appWidgetId: Int = -1, widgetUpdateCallBack: suspend a_2.() -> Unit) {
        val member = y_2(context)
        val glanceIds = member.l(widget::class.java)
        glanceIds.forEach { id ->
            if (appWidgetId == -1 || appWidgetId == member.i(id)) {
                val sizes = member.j(id)
                val height = k_2.g(sizes.first().k())
                val width = k_2.h(sizes.first().k())
                V2.a_2.a(context, id) {
                    widgetUpdateCallBack()
                    j(widgetHeightKey, height)
                    j(widgetWidthKey, width)
                }
                // Called only after the state block above has finished.
                widget.m(context, id)
            }
        }
    }
}
