/*
 * Turns beginner-guide view events into activity launches. It is used as the FlowCollector that
 * the screen passes to the view model's event flow, and each emitted event starts the tour
 * activity that matches it.
 */
package app.tour

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice.EInvoiceTourActivity
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier.LinkCarrierTourActivity
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.scan.ScanTourActivity
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget.WidgetTourActivity

internal class TourNavigator(private val context: Context) : FlowCollector<ApiViewModel.ViewEvent> {
    override suspend fun emit(value: ApiViewModel.ViewEvent) {
        // with(context) makes the context the receiver, so `this` in each branch is the Context
        // passed to start.
        with(context) {
            // The when is used as a statement, so any ViewEvent other than these four is ignored
            // and starts nothing.
            when (value) {
                BeginnerGuideViewModel.ViewEvent.LinkCarrier -> {
                    LinkCarrierTourActivity.start(context = this)
                }

                BeginnerGuideViewModel.ViewEvent.Widget -> {
                    WidgetTourActivity.start(context = this)
                }

                BeginnerGuideViewModel.ViewEvent.EInvoice -> {
                    EInvoiceTourActivity.start(context = this)
                }

                BeginnerGuideViewModel.ViewEvent.Scan -> {
                    ScanTourActivity.start(context = this)
                }
            }
        }
    }
}
