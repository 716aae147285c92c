/*
 * Serves as the Glance state writer that WidgetUpdater calls for each widget, choosing the status
 * key from the worker's flags.
 */
package tw.com.weltedor.invoice.widget.glance.vipcard

import androidx.datastore.preferences.core.MutablePreferences
import app.preferences.AppPreferences
import app.donate.ui.WidgetUpdater

/** 依載入狀態與選中的優惠卡寫入 Widget State */
internal class WidgetContentEmitter(
    private val isLoading: Boolean,
    private val selectedVipCardNo: String?,
    private val isChange: Boolean,
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(preferences: MutablePreferences) {

        // The barcode preference is copied before any early return, so every pass refreshes it.
        preferences[WidgetUpdater.barcodeKey] = AppPreferences.barcode

        if (isLoading) {
            preferences[WidgetUpdater.updateVipCardStatusKey] = "Loading"
            return
        }

        if (!selectedVipCardNo.isNullOrBlank()) {
            preferences[WidgetUpdater.updateVipCardStatusKey] = "BarCode"
            preferences[WidgetUpdater.selectedVipCardNoKey] = selectedVipCardNo
            return
        }
        // With no change, the status is left as it was unless the selection is an empty string, as
        // sent by a tap on the barcode view, which returns the widget to the list.
        if (!isChange) {
            if (selectedVipCardNo != null && selectedVipCardNo.isBlank()) {
                preferences[WidgetUpdater.updateVipCardStatusKey] = "VipCardList"
            }
            return
        }
        preferences[WidgetUpdater.updateVipCardStatusKey] = "VipCardList"
    }

}
