package widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import tw.com.weltedor.invoice.widget.PinAppWidgetReceiver
import tw.com.weltedor.invoice.widget.glance.carrier.UpdateBarcodeWidgetWorker
import tw.com.weltedor.invoice.widget.glance.vipcard.UpdateVipCardWidgetWorker
import tw.com.weltedor.invoice.widget.glance.vipcard.VipCardWidgetType

/**
 * Refreshes the home-screen widgets after the carrier barcode or the member cards changed, and
 * asks the launcher to pin one.
 */
object VipCardWidgetUpdater {

    /** Reloads the member cards into every VIP-card widget and redraws the barcode widgets. */
    fun update(context: Context) {
        UpdateVipCardWidgetWorker.enqueue(context, VipCardWidgetType.All)
        UpdateBarcodeWidgetWorker.enqueueWork(context)
    }

    /** Whether the launcher can pin a widget in one step. */
    fun isPinSupported(context: Context): Boolean =
        AppWidgetManager.getInstance(context).isRequestPinAppWidgetSupported

    /**
     * Asks the launcher to pin the widget of [widgetClass]; PinAppWidgetReceiver hears of the
     * success. A launcher that can't pin gets [onLegacySuccess], which shows how to add it by hand.
     */
    fun requestPinWidget(
        context: Context,
        widgetClass: Class<out AppWidgetProvider>,
        onLegacySuccess: () -> Unit,
    ) {
        if (!isPinSupported(context)) {
            onLegacySuccess()
            return
        }
        val callback = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, PinAppWidgetReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        AppWidgetManager.getInstance(context).requestPinAppWidget(ComponentName(context, widgetClass), null, callback)
    }
}
