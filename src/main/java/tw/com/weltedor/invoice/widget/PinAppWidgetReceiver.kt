/*
 * Reacts to its broadcast by posting a PinAppWidgetSuccess event with a localized message on the
 * EventBus and logging an analytics event. The intent is never read, so it may be null.
 */
package tw.com.weltedor.invoice.widget

import android.content.Context
import android.content.Intent

import android.content.BroadcastReceiver

import analytics.Analytics

import tw.com.weltedor.invoice.util.EventBus

import app.resources2.AppEvent
import app.resources2.ResourceIds2

class PinAppWidgetReceiver : BroadcastReceiver() {

        /**
         * Posts the localized success text on the EventBus, then logs the event.
         */
        override fun onReceive(context: Context, intent: Intent?) {
            EventBus.post(AppEvent.PinAppWidgetSuccess(context.getString(ResourceIds2.pinWidgetSuccess)))
            Analytics.logEvent("pinAppWidget__enable_")
        }

}
