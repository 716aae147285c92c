/*
 * Handles taps on a VIP card widget by scheduling UpdateVipCardWidgetWorker for the tapped
 * widget's type and ID. It carries the tapped card number so the worker can show that card's
 * barcode or, when the number is empty, return to the card list.
 */
package tw.com.weltedor.invoice.widget.glance.vipcard

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.action.ActionParameters
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.glance.appwidget.action.ActionCallback

/**
 * 點擊優惠卡時執行的動作。
 *
 * - 帶 [barcodeAction] 參數：選中指定卡片並顯示其 Barcode
 * - 不帶參數：返回優惠卡列表畫面
 */
class VipCardBarcodeAction : ActionCallback {

    /**
     * 執行動作。
     *
     * @param context 應用程式 Context
     * @param glanceId Glance Widget ID
     * @param parameters 從 Widget 內容傳入的參數
     */
    override suspend fun onAction(
        context: Context,
        glanceId: GlanceId,
        parameters: ActionParameters
    ) {
        // A missing card number becomes an empty string, which WidgetContentEmitter turns into the
        // list state.
        val barcodeAction = parameters.get(VipCardBarcodeActionKeys.barcodeAction) ?: ""
        val widgetTypeString = parameters.get(widgetType) ?: return
        VipCardWidgetType.fromName(widgetTypeString)?.let { widgetType ->
            val appWidgetId = GlanceAppWidgetManager(context).getAppWidgetId(glanceId)
            // Passing false for clearSelectedVipCardNo lets the worker reuse cached cards when
            // there are any.
            UpdateVipCardWidgetWorker.WorkScheduler.enqueue(
                context = context,
                widgetType = widgetType,
                clearSelectedVipCardNo = false,
                selectedVipCardNo = barcodeAction,
                appWidgetId = appWidgetId
            )
        }
    }

    /**
     * Action parameters 使用的 KEY。
     */
    companion object VipCardBarcodeActionKeys {
        val barcodeAction = ActionParameters.Key<String>("VIP_CARD_BARCODE_ACTION")
        val widgetType = ActionParameters.Key<String>("VIP_CARD_WIDGET_TYPE")
    }
}
