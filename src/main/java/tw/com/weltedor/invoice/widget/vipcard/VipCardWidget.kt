/*
 * Builds every placed list widget: a RemoteViews list fed by VipCardWidgetService, with an empty
 * view while there are no rows. A single tap template opens the membership-card tab through
 * WidgetNavigationActivity.
 */
package tw.com.weltedor.invoice.widget.vipcard

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.RemoteViews
import app.carrier.invoice.CarrierFragment.CarrierTab
import res.R
import tw.com.weltedor.invoice.util.DeepLinkHandler.putDeeplinkTarget
import tw.com.weltedor.invoice.util.InvoiceScreenRoute
import tw.com.weltedor.invoice.util.getActivityPendingIntent
import tw.com.weltedor.invoice.widget.WidgetNavigationActivity

/** The member-card list widget (RemoteViews): cards from [VipCardWidgetService]; a tap opens the member-card tab. */
class VipCardWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.vip_card_widget_list)
            val adapter = Intent(context, VipCardWidgetService::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // Turning the intent into its own data URI makes each widget id give a distinct
                // Intent. Intent equality ignores extras, so without this every widget would share
                // one adapter.
                data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
            }
            views.setRemoteAdapter(R.id.vipCardList, adapter)
            views.setEmptyView(R.id.vipCardList, R.id.vipCardListEmpty)
            val open = Intent(context, WidgetNavigationActivity::class.java).apply {
                putExtras(Bundle().putDeeplinkTarget(InvoiceScreenRoute.CarrierTabRoute(CarrierTab.MemberShipCardManagement)))
            }
            // Using the widget id as the request code keeps one PendingIntent per widget. The
            // template must be mutable so that each row's fill-in intent can be merged into it,
            // and asking for FLAG_MUTABLE makes getActivityPendingIntent leave out FLAG_IMMUTABLE.
            views.setPendingIntentTemplate(
                R.id.vipCardList,
                getActivityPendingIntent(context, appWidgetId, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            )
            appWidgetManager.updateAppWidget(appWidgetId, views)
            // Makes the factory reload its rows, so each update refreshes the list instead of
            // keeping the rows cached from before.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.vipCardList)
        }
    }
}
