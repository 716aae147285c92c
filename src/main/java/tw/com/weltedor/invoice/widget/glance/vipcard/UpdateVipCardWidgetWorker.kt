/*
 * Refreshes the VIP card Glance widgets in a background job. enqueue packs the widget type, an
 * optional selected card number, a force flag and an optional widget ID into the work's input data
 * under string keys, and doWork and loadVipCards read those same keys back, so the keys must stay
 * in step. doWork writes a Loading state, refreshes VipCardRepositoryCache and broadcasts an
 * update to VipCardWidget, unless it can reuse cached cards. In every case it then writes the
 * final state through loadVipCards, which fans out to one or all three Glance widget kinds.
 */
package tw.com.weltedor.invoice.widget.glance.vipcard

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.vipcard2.VipCardWidget2 as ColumnVipCardWidget
import vipcard.VipCardWidget2 as BarcodeVipCardWidget
import vipcard.widget2.VipCardWidget2 as VerticalGridVipCardWidget
import tw.com.weltedor.invoice.widget.vipcard.VipCardWidget
import app.widget.vipcard.VipCardRepositoryCache
import app.donate.ui.WidgetUpdater

/**
 * 優惠卡 Widget 更新背景工作。
 *
 * 載入優惠卡後，透過 [WidgetUpdater] 將結果寫入 Glance Widget State。
 */
class UpdateVipCardWidgetWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    private val params = params

    companion object WorkScheduler {

        /**
         * Used as the unique work name, so every request from enqueue joins one queue rather than
         * running side by side.
         */
        private val tag: String = UpdateVipCardWidgetWorker::class.java.simpleName

        /**
         * 排程一次性的更新工作
         */
        fun enqueue(
            context: Context,
            widgetType: VipCardWidgetType?,
            clearSelectedVipCardNo: Boolean = true,
            selectedVipCardNo: String? = null,
            appWidgetId: Int? = null,
        ) {
            // clearSelectedVipCardNo is stored as FORCE_UPDATE_VIP_CARDS, the flag doWork uses to
            // decide whether to reload the cache. The card number and widget ID are put only when
            // non-null, so the reader sees null or its -1 default.
            val inputData = Data.Builder()
                .putString("VIP_CARD_WIDGET_TYPE", widgetType?.name)
                .apply {
                    selectedVipCardNo?.let {
                        putString(
                            "SELECTED_VIP_CARD_NO", it
                        )
                    }
                }
                .putBoolean("FORCE_UPDATE_VIP_CARDS", clearSelectedVipCardNo)
                .apply {
                    appWidgetId?.let {
                        putInt("APP_WIDGET_ID", it)
                    }
                }
                .build()
            val request = OneTimeWorkRequestBuilder<UpdateVipCardWidgetWorker>()
                .setInputData(inputData)
                .build()
            // APPEND_OR_REPLACE runs this request after an earlier one that is still pending or
            // running, so its selected card and widget ID are kept.
            WorkManager.getInstance(context).enqueueUniqueWork(
                tag,
                ExistingWorkPolicy.APPEND_OR_REPLACE,
                request
            )
        }
    }

    /** 通知系統更新所有 VipCardWidget 實例 */
    private fun sendWidgetUpdateBroadcast() {
        val intent = Intent(context, VipCardWidget::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra(
                AppWidgetManager.EXTRA_APPWIDGET_IDS,
                AppWidgetManager.getInstance(context).getAppWidgetIds(
                    ComponentName(context, VipCardWidget::class.java)
                )
            )
        }
        context.sendBroadcast(intent)
    }

    /** 依 Widget 類型將目前狀態寫入對應的 Glance Widget */
    private suspend fun loadVipCards(isLoading: Boolean, isChange: Boolean) {
        val selectedVipCardNo = inputData.getString("SELECTED_VIP_CARD_NO")
        // Without a widget type nothing is written. An unknown name falls to the null branch below
        // and also writes nothing.
        val widgetType = inputData.getString("VIP_CARD_WIDGET_TYPE") ?: return
        val appWidgetId =
            inputData.getInt("APP_WIDGET_ID", -1)
        when (VipCardWidgetType.fromName(widgetType)) {
            VipCardWidgetType.All -> listOf(
                BarcodeVipCardWidget(),
                ColumnVipCardWidget(),
                VerticalGridVipCardWidget(),
            )

            VipCardWidgetType.BarcodeVipCard -> listOf(BarcodeVipCardWidget())
            VipCardWidgetType.Column -> listOf(ColumnVipCardWidget())
            VipCardWidgetType.VerticalGrid -> listOf(VerticalGridVipCardWidget())
            null -> emptyList()
        }.forEach { vipCardWidget ->
            WidgetUpdater.updateWidgets(
                context = context,
                widget = vipCardWidget,
                appWidgetId = appWidgetId,
                widgetUpdateCallBack = WidgetContentEmitter(
                    isLoading = isLoading,
                    selectedVipCardNo = selectedVipCardNo,
                    isChange = isChange,
                )
            )
        }
    }

    override suspend fun doWork(): Result {
        // Defaults to true, so a request lacking the flag always reloads the cards.
        val forceUpdate = inputData.getBoolean("FORCE_UPDATE_VIP_CARDS", true)

        // Example: forceUpdate false with three cached cards skips the reload, while forceUpdate
        // false with an empty cache still reloads.
        val useCachedVipCards = !forceUpdate && VipCardRepositoryCache.getCards().isNotEmpty()

        if (!useCachedVipCards) {
            // The Loading state is written first so the widgets show it while refreshCards runs.
            loadVipCards(isLoading = true, isChange = true)

            VipCardRepositoryCache.refreshCards()

            sendWidgetUpdateBroadcast()
        }
        // This second pass writes the settled state; isChange is false only when cached cards were
        // reused.
        loadVipCards(isLoading = false, isChange = !useCachedVipCards)
        return Result.success()
    }
}
