package app.donate.ui

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.state.updateAppWidgetState
import androidx.glance.layout.Spacer
import androidx.glance.layout.HeightModifier
import androidx.glance.unit.Dimension
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.BarcodeGenerator3

object WidgetUpdater {
    val widgetHeightKey = floatPreferencesKey("widgetHeightKey")
    val widgetWidthKey = floatPreferencesKey("widgetWidthKey")
    val barcodeKey = stringPreferencesKey("barcodeKey")
    val updateVipCardStatusKey = stringPreferencesKey("updateVipCardStatus")
    val selectedVipCardNoKey = stringPreferencesKey("selectedVipCardNo")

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
        id: GlanceId,
        cardNo: String,
        verticle: Boolean,
        heightOffset: Float = calculateHeight(verticle),
        barcodeType: String? = null,
        paddingHorizontal: Float = 8f,
        barcodeRatio: Float = 0.20f,
        barcodeHeight: Float = 32f
    ): Bitmap {
        val member = GlanceAppWidgetManager(BaseActivity2.getAppContext())
        val sizes = member.getAppWidgetSizes(id)
        val density = BaseActivity2.getAppContext().resources.displayMetrics.density
        // first() throws when no size is reported, and only the first size is used.
        val width = sizes.first().width.value
        val height = sizes.first().height.value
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
        return BarcodeGenerator3.INSTANCE.encodeWithEncoder(cardNo, barcodeType, barcodeWidth.toInt(), barcodeHeight.toInt())
    }

    suspend fun updateWidgets(context: Context, widget: GlanceAppWidget, appWidgetId: Int = -1, widgetUpdateCallBack: suspend MutablePreferences.() -> Unit) {
        val member = GlanceAppWidgetManager(context)
        val glanceIds = member.getGlanceIds(widget::class.java)
        glanceIds.forEach { id ->
            if (appWidgetId == -1 || appWidgetId == member.getAppWidgetId(id)) {
                val sizes = member.getAppWidgetSizes(id)
                val height = sizes.first().height.value
                val width = sizes.first().width.value
                updateAppWidgetState(context, id) {
                    it.widgetUpdateCallBack()
                    it[widgetHeightKey] = height
                    it[widgetWidthKey] = width
                }
                // Called only after the state block above has finished.
                widget.update(context, id)
            }
        }
    }
}

/**
 * The gap a widget's column opens with, [height] being the widget's own height: it takes the part of that height the
 * rows below it leave (Glance's weight in a column, as `defaultWeight()`), none beside a row that fills the widget, so
 * the rows stay inside the widget (a gap of the whole height pushed them below its edge).
 */
@Composable
fun VerticalSpacer(height: Dp) {
    Spacer(GlanceModifier.then(HeightModifier(Dimension.Expand)))
}
