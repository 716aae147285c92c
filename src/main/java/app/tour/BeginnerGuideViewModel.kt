/*
 * The view model keeps the page the guide was opened from, set in onCreate. It logs every tour tap
 * with that source, then emits the matching navigation event.
 */
package app.tour

import analytics.Analytics
import tw.com.weltedor.invoice.ui.base.ApiViewModel

/** The beginner guide's tiles: each selected tour is sent on as the event that starts it. */
class BeginnerGuideViewModel : ApiViewModel() {

    sealed class ViewEvent : ApiViewModel.ViewEvent() {
        data object LinkCarrier : ViewEvent()
        data object Widget : ViewEvent()
        data object EInvoice : ViewEvent()
        data object Scan : ViewEvent()
    }

    /**
     * This defaults to Home, so a tap that comes before onCreate is logged with source "home".
     */
    private var eventSource: BelongingUiModel = BelongingUiModel.Home

    fun onCreate(eventSource: BelongingUiModel) {
        this.eventSource = eventSource
        Analytics.logEvent("beginnerGuide__view_", "source" to eventSource.source)
    }

    fun onUiAction(action: BeginnerGuideUiAction) {
        when (action) {
            is BeginnerGuideUiAction.TourSelected -> {
                Analytics.logEvent(
                    "beginnerGuide_tour_click_",
                    "type" to action.tourType.name,
                    "source" to eventSource.source
                )
                emitEvent(
                    when (action.tourType) {
                        TourType.LinkCarrierTour -> ViewEvent.LinkCarrier
                        TourType.WidgetTour -> ViewEvent.Widget
                        TourType.SaveInvoiceTour -> ViewEvent.EInvoice
                        TourType.ScanTour -> ViewEvent.Scan
                    }
                )
            }
        }
    }
}
