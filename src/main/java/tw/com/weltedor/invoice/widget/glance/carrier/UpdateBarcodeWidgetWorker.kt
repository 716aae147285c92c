/*
 * Refreshes both barcode widgets in the background. It broadcasts ACTION_APPWIDGET_UPDATE with
 * every BarCodeWidget id so those widgets redraw. It then writes the current barcode into
 * VipCardWidget2's state through WidgetUpdater. Callers start it with enqueueWork.
 */
package tw.com.weltedor.invoice.widget.glance.carrier

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import app.preferences.AppPreferences

import app.donate.ui.WidgetUpdater

import tw.com.weltedor.invoice.widget.carrier.BarCodeWidget

import vipcard.widget.VipCardWidget2

class UpdateBarcodeWidgetWorker(
    private val appContext: Context,
    private val workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    companion object Scheduler {

        val TAG: String = UpdateBarcodeWidgetWorker::class.java.simpleName


        fun enqueueWork(context: Context) {
            val uniqueOneTimeWork = OneTimeWorkRequest.Builder(UpdateBarcodeWidgetWorker::class.java).build()
            // Unique work named TAG with KEEP drops a new request while an earlier one with that
            // name is still pending or running.
            WorkManager
                .getInstance(context)
                .enqueueUniqueWork(
                    TAG,
                    ExistingWorkPolicy.KEEP,
                    uniqueOneTimeWork
                )
        }
    }

    /**
     * Returns success regardless of either step's outcome; an exception thrown by a step ends the
     * work instead.
     */
    override suspend fun doWork(): Result {
        sendWidgetUpdateBroadcast()
        syncCarrierData()
        return Result.success()
    }


    private suspend fun syncCarrierData() {
        WidgetUpdater.updateWidgets(appContext, VipCardWidget2()) {
            // AppPreferences.barcode is read when the work runs, so the latest saved barcode is
            // used.
            this[WidgetUpdater.barcodeKey] = AppPreferences.barcode
        }
    }

    private fun sendWidgetUpdateBroadcast() {
        val intent = Intent(appContext, BarCodeWidget::class.java)
        // The explicit component plus the update action sends this broadcast to BarCodeWidget,
        // which redraws the ids listed below; an empty array leaves nothing to redraw.
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE

        val appWidgetIds = AppWidgetManager.getInstance(appContext).getAppWidgetIds(
            ComponentName(appContext, BarCodeWidget::class.java)
        )
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        appContext.sendBroadcast(intent)

    }


}
