/*
 * Lists the inputs the carrier settings screen sends to CarrierViewModel.onAction: five plain taps
 * and one wrapped app-wide event.
 */
package tw.com.weltedor.invoice.ui.home.setting.carrier

import app.resources2.AppEvent

sealed interface CarrierAction {
    data object ExportInvoice: CarrierAction
    data object OnUpdatePassword: CarrierAction
    data object SetPrizeWinningAccount: CarrierAction
    data object CarrierBinding: CarrierAction
    data object WidgetSetting: CarrierAction
    data class HandleAppEvent(val appEvent: AppEvent): CarrierAction
}
