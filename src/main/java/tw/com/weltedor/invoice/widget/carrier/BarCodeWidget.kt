/*
 * Draws a home-screen widget that shows the saved carrier barcode as a Code 39 bitmap, or a
 * placeholder image when no barcode is saved. onUpdate and onAppWidgetOptionsChanged both go
 * through updateWidget. updateWidget finds the widget size, renders the content and sets the tap
 * target. With a barcode, the tap opens WidgetNavigationActivity with no route. Without one, the
 * tap carries the carrier tab route.
 */
package tw.com.weltedor.invoice.widget.carrier

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews

import analytics.Analytics

import app.preferences.AppPreferences
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.resources2.ResourceIds2
import app.resources2.ResourceIdsPrimary

import widget.VipCardWidgetUpdater

import tw.com.weltedor.invoice.util.BarcodeGenerator
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.InvoiceScreenRoute
import tw.com.weltedor.invoice.util.getActivityPendingIntent
import tw.com.weltedor.invoice.widget.WidgetNavigationActivity

class BarCodeWidget : AppWidgetProvider() {

    /**
     * FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take the new extras, so the tap
     * target follows the current barcode state.
     */
    private fun createPendingIntent(context: Context, appWidgetId: Int, isRefreshCarrier: Boolean): PendingIntent {
        return getActivityPendingIntent(
            context,
            appWidgetId,
            Intent(context, WidgetNavigationActivity::class.java).apply {
                // When false, no extras are added, so WidgetNavigationActivity finds no route and
                // falls back to LaunchScreenActivity.
                if (isRefreshCarrier) {
                    val bundle = Bundle()
                    with(DeepLinkHandler) {
                        bundle.putDeeplinkTarget(InvoiceScreenRoute.CarrierTabRoute())
                    }
                    putExtras(bundle)
                }
            },
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }


    private fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        val views = RemoteViews(context.packageName, ResourceIdsPrimary.barCodeWidget)
        val barcode = AppPreferences.barcode
        var widgetWidth = 0
        var widgetHeight = 0
        // onAppWidgetOptionsChanged supplies the new options directly, while onUpdate passes null
        // so the options stored for this id are read.
        val options = newOptions ?: appWidgetManager.getAppWidgetOptions(appWidgetId)

        // Sizes are in dp. If the host reports no minimum width, the provider's declared minimum
        // size is used, and if that info is null, both stay 0.
        if (options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH) > 0) {
            widgetWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH)
            widgetHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT)
        } else {
            val appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId)
            if (appWidgetInfo != null) {
                widgetWidth = appWidgetInfo.minWidth
                widgetHeight = appWidgetInfo.minHeight
            }
        }

        if (barcode.isNotEmpty()) {
            views.run {
                setViewVisibility(ResourceIds.emptyImage, View.INVISIBLE)
                setViewVisibility(ResourceIds.barcodeContainer, View.VISIBLE)
                setTextViewText(ResourceIds.barcodeText, "${context.resources.getString(ResourceIds2.barcodePrefix)} 手機條碼：$barcode")

                val density = context.resources.displayMetrics.density
                // For example, a widget 250 dp wide and 110 dp high at density 2.0 asks for a 490
                // x 220 px bitmap, since 250 × 0.98 × 2 = 490.
                val bitmap = BarcodeGenerator().generate(
                    barcode, "code39", (widgetWidth * 0.98 * density).toInt(),
                    (widgetHeight * density).toInt()
                )
                setImageViewBitmap(ResourceIds.barcodeImage, bitmap)
                setOnClickPendingIntent(android.R.id.background, createPendingIntent(context, appWidgetId, false))
            }
        } else {
            views.run {
                setViewVisibility(ResourceIds.emptyImage, View.VISIBLE)
                setViewVisibility(ResourceIds.barcodeContainer, View.INVISIBLE)
                setImageViewResource(ResourceIds.emptyImage, DrawableIds.barcodeWidgetPlaceholder)
                // The carrier tab route sends the tap to the carrier screen when there is no
                // barcode to show.
                setOnClickPendingIntent(android.R.id.background, createPendingIntent(context, appWidgetId, true))
            }
        }

        // Replaces the whole layout of this one widget id with the views built above.
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }


    /**
     * Runs on resize, so the barcode is regenerated to fit the new size.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
        newOptions: Bundle
    ) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        updateWidget(context, appWidgetManager, appWidgetId, newOptions)
    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // The framework calls onEnabled only when the first instance of this provider is added,
        // not once per widget.
        Analytics.logEvent("widgetSetting_PlainBarcode_enable_")
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId, null)
        }
        // Called once per batch, after every id in appWidgetIds has been redrawn.
        VipCardWidgetUpdater.update(context)
    }
}
