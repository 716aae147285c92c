/*
 * Opened from widget taps, this activity reads an InvoiceScreenRoute from the "deeplink_target"
 * extra and passes it, with the "source" extra, to DeepLinkHandler. When no route is present, it
 * starts LaunchScreenActivity with the widget open target instead. Either way, it closes itself
 * right away.
 */
package tw.com.weltedor.invoice.widget

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import androidx.appcompat.app.AppCompatActivity

import analytics.Analytics

import tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenActivity
import tw.com.weltedor.invoice.util.DeepLinkHandler
import tw.com.weltedor.invoice.util.InvoiceScreenRoute
import tw.com.weltedor.invoice.util.OpenTarget

class WidgetNavigationActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extra = intent.extras?.let {
            // The typed getParcelable overload exists only from API 33, so older releases use the
            // deprecated untyped call and a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("deeplink_target", InvoiceScreenRoute::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable<Parcelable>("deeplink_target") as InvoiceScreenRoute?
            }
        }

        if (extra != null) {
            with(DeepLinkHandler) {
                navigate(extra, intent.getStringExtra("source"), finishCallerActivity = false)
            }
            Analytics.logOpenTarget(OpenTarget.WidgetType.trackingName)
        } else {
            LaunchScreenActivity.start(this, OpenTarget.WidgetType)
        }
        // Runs on both branches, so this activity never stays on the back stack.
        finish()
    }
}
