/*
 * A user action from the guide tour list: tapping one FAQ row.
 */
package tw.com.weltedor.invoice.ui.home.guidetour

sealed interface GuideTourUiAction {
    data class FaqClick(val item: TourItem.CommonFaq) : GuideTourUiAction
}
