/*
 * Gives the widget host the row factory for VipCardWidget's list.
 */
package tw.com.weltedor.invoice.widget.vipcard

import android.content.Intent
import android.widget.RemoteViewsService
import app.widget.vipcard.VipCardRemoteViewsFactory

/** Supplies the card list of [VipCardWidget]. */
class VipCardWidgetService : RemoteViewsService() {
    /**
     * A new factory is created per call with the application context. The intent is ignored, so
     * every widget gets the same rows.
     */
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = VipCardRemoteViewsFactory(applicationContext)
}
