package tw.com.weltedor.invoice.widget.glance.carrier

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver
import vipcard.widget.VipCardWidget2

/** Hosts the Glance carrier barcode widget; each update also brings the saved barcode into its state. */
class BarcodeWidgetGlanceReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = VipCardWidget2()

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        UpdateBarcodeWidgetWorker.enqueueWork(context)
    }
}
