/*
 * Handles a click on a push or in-app notification. It logs the click to analytics, and also to
 * the invoice logger when the extras carry an audience filter. It then opens the deep-link target,
 * or the main screen when there is none, and finishes the calling activity if asked. Extras are
 * read through a parcelable helper that picks the API call for the running Android version.
 */
package notification

import analytics.Analytics
import android.app.Activity
import android.os.Build
import android.os.Bundle
import app.invoice3.InvoiceSyncManager
import app.model2.AudienceFilter
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.InvoiceLogger
import tw.com.weltedor.invoice.util.InvoiceScreenRoute

/**
 * Opens what a tapped notification points to. The extras are the Bundle that
 * DeepLinkHandler.buildNotificationBundle made from the push data (deeplink_target, source, log,
 * firebase_message_event_*), plus BOOLEAN_IS_IN_APP_NOTIFICATION.
 */
class NotificationRouter(private val invoiceSyncManager: InvoiceSyncManager) {

    /**
     * Extras may be null. The event is then logged with null fields, no target is found and the
     * main screen opens.
     */
    fun route(activity: Activity, extras: Bundle?, finishCurrent: Boolean) {
        // A missing flag or a null bundle counts as a push, so the event name becomes
        // pushNotification__click_.
        val isInAppNotification = extras?.getBoolean("BOOLEAN_IS_IN_APP_NOTIFICATION") == true
        Analytics.logEvent(
            "${if (isInAppNotification) "inAppNotification" else "pushNotification"}__click_",
            "landing_page" to extras?.getString("firebase_message_event_action_type"),
            "push_label" to extras?.getString("firebase_message_event_label"),
            "id" to extras?.getString("firebase_message_event_data_id")
        )
        extras?.parcelable<AudienceFilter>("log")?.let {
            InvoiceLogger.logEvent("click", "push_notification", it.target.toString(), it.audience.toString())
        }
        val target = extras?.parcelable<InvoiceScreenRoute>("deeplink_target")
        // A push about invoices brings the current term up to date before its list opens.
        if (target is InvoiceScreenRoute.InvoiceBookTabRoute) {
            invoiceSyncManager.handleAction(InvoiceSyncManager.SyncAction.PushNotification)
        }
        if (target != null) {
            // A target was read from extras, so extras is non-null here. The source may still be
            // null.
            DeepLinkHandler.navigate(activity, target, extras.getString("source"))
        } else {
            MainActivity.launch(activity)
        }
        // Finishing comes last, after the next screen has been started from this activity.
        if (finishCurrent) activity.finish()
    }

    /**
     * From Android 13 (TIRAMISU) the typed getParcelable is used. Below it, the untyped call is
     * cast with as?, so a value of another type yields null instead of throwing.
     */
    private inline fun <reified T : android.os.Parcelable> Bundle.parcelable(key: String): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable(key, T::class.java)
        } else {
            @Suppress("DEPRECATION") getParcelable(key) as? T
        }
}
