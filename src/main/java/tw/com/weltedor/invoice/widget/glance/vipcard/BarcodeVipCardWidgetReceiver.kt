package tw.com.weltedor.invoice.widget.glance.vipcard

import android.appwidget.AppWidgetManager
import android.content.Context
import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.GlanceAppWidgetReceiver

/** Hosts the BarcodeVipCard VIP-card widget; each update also loads the cards into its state. */
class BarcodeVipCardWidgetReceiver : GlanceAppWidgetReceiver() {
    override val glanceAppWidget: GlanceAppWidget = vipcard.VipCardWidget2()

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        UpdateVipCardWidgetWorker.enqueue(context, VipCardWidgetType.BarcodeVipCard)
    }
}
