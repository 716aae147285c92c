/*
 * Renders a home-screen widget showing a barcode image laid out from the widget's Glance state.
 * The theme config is synced before the content is provided. The content reads height, width and
 * barcode from state, and whenever the barcode or the size text changes, a LaunchedEffect asks
 * WidgetUpdater to render a bitmap. That bitmap is kept in remembered state and passed to
 * BarcodeImage below a top spacer.
 */
package vipcard.widget

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.provideContent
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import app.resources2.ColorRes
import app.donate.ui.VerticalSpacer
import app.donate.ui.WidgetUpdater
import tw.com.weltedor.invoice.util.ThemeManager

class VipCardWidget2 : GlanceAppWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        ThemeManager.syncThemeConfig()
        provideContent {
            // Starts as null, so BarcodeImage gets no bitmap until the first render finishes.
            var cachedBitmap by remember { mutableStateOf<Bitmap?>(null) }

            val height = currentState(WidgetUpdater.widgetHeightKey) ?: 0f
            val width = currentState(WidgetUpdater.widgetWidthKey) ?: 0f
            // Width and height are joined so one effect key changes when either does, for example
            // 250.0 * 110.0.
            val widgetSize = "$width * $height"
            val barcode = currentState(WidgetUpdater.barcodeKey)
            // Digits are shown only at a height of 102 or more; a missing height counts as 0 and
            // hides them.
            val showDigits = height >= 102f

            LaunchedEffect(barcode, widgetSize) {
                // With no barcode in state nothing is rendered and the cached bitmap keeps its
                // last value.
                barcode?.let {
                    val newBitmap = WidgetUpdater.renderWidget(id, it, showDigits)
                    cachedBitmap = newBitmap
                }
            }
            Column(
                modifier = GlanceModifier.fillMaxSize().appWidgetBackground().background(ColorRes.background)
            ) {

                VerticalSpacer(height.dp)
                BarcodeImage(GlanceModifier.fillMaxSize(), barcode, cachedBitmap)
            }
        }
    }
}
