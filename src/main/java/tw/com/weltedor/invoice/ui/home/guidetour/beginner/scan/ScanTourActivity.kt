/*
 * Shows the scan tour page in Compose: a back button, the scan tour's picture and text, and a
 * start button that opens the invoice scanner. Button taps go through onEvent, which logs an
 * analytics event before navigating. Back, from the button or the system, reaches the dispatcher
 * callback registered in onCreate, which logs and finishes. onResume logs a page view each time
 * the screen returns.
 */
package tw.com.weltedor.invoice.ui.home.guidetour.beginner.scan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.tour.TourType
import k9.Analytics
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget.WidgetTourContent
import tw.com.weltedor.invoice.ui.scanner.ScannerInvoiceActivity

/** The scan tour: how scanning an invoice works, and the way into the scanner. */
class ScanTourActivity : HiltScanTourActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ScanTourActivity::class.java))
        }
    }

    override val contentSlot: @Composable (PaddingValues) -> Unit = {
        val context = LocalContext.current
        Column(modifier = Modifier.fillMaxSize()) {
            // Goes through the dispatcher rather than calling finish, so this tap runs the same
            // callback, and is logged the same way, as system back.
            TextButton(onClick = { onBackPressedDispatcher.onBackPressed() }) {
                Text(stringResource(R.string.scan_tour_back))
            }
            WidgetTourContent(Modifier.fillMaxWidth().weight(1f), TourType.ScanTour)
            Button(
                onClick = { onEvent(context, ScanTourEvent.EnterScannerPage.INSTANCE) },
                modifier = Modifier.fillMaxWidth().padding(16.dp)
            ) {
                Text(stringResource(R.string.scan_tour_start))
            }
        }
    }

    /**
     * Tracks the tap before starting the scanner; the tour stays on the back stack beneath it.
     */
    private fun onEvent(context: Context, event: ScanTourEvent) {
        when (event) {
            is ScanTourEvent.EnterScannerPage -> {
                Analytics.track("onboardScan_cta_click_")
                ScannerInvoiceActivity.start(context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered with no lifecycle owner, so this callback stays enabled for the activity's
        // life and replaces the default back handling.
        onBackPressedDispatcher.addCallback {
            Analytics.track("onboardScan_backToPrevious_click_")
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        Analytics.track("onboardScan__pageview_")
    }
}
