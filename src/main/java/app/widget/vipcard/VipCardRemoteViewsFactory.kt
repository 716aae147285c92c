/*
 * Supplies the rows of a VIP card collection widget from VipCardRepositoryCache: one
 * image-and-name item per card, with a click fill-in intent that carries the card number and
 * barcode type. Each read of cards takes a new snapshot, so getCount and getViewAt can see
 * different lists. When the cache is empty, getViewAt asks VipCardWidgetUpdater to update while
 * onDataSetChanged has run fewer than three times. After that it sends the accumulated debugLog to
 * CrashReporter once and clears the log.
 */
package app.widget.vipcard

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.content.ContextCompat
import app.resources2.ColorRes
import app.resources2.ResourceIds
import app.resources2.ResourceIdsPrimary
import widget.VipCardWidgetUpdater
import tw.com.weltedor.invoice.util.CrashReporter

class VipCardRemoteViewsFactory(private val context: Context) : RemoteViewsService.RemoteViewsFactory {
    /**
     * Counts onDataSetChanged calls since cards were last seen non-empty; getViewAt resets it to
     * zero once the list has cards.
     */
    private var refreshCount = 0
    private val maxEmptyRetries = 3
    /**
     * Gets one line from each onDataSetChanged and getCount call, and is cleared whenever cards
     * are present or after a report.
     */
    private var debugLog = ""

    /**
     * This is a getter, so every read copies the cache afresh instead of keeping one list.
     */
    private val cards
        get() = VipCardRepositoryCache.getCards()

    override fun onCreate() {
        VipCardWidgetUpdater.update(context)
    }

    override fun onDataSetChanged() {
        refreshCount++
        debugLog = "${debugLog}onDataSetChanged, refreshCount: $refreshCount\n"
    }

    override fun onDestroy() {
    }

    override fun getCount(): Int {
        val itemCount = cards.size
        debugLog = "${debugLog}getCount: $itemCount\n"
        return itemCount
    }

    override fun getViewAt(position: Int): RemoteViews {
        val widgetLayoutResId: Int = ResourceIdsPrimary.vipCardWidgetItem

        val rv = RemoteViews(context.packageName, widgetLayoutResId)

        if (cards.isEmpty()) {
            // Retry a limited number of times, then report the empty list once
            if (refreshCount < maxEmptyRetries) {
                // With refreshCount at 0, 1 or 2 this requests another update; at 3 or more the
                // else branch runs instead.
                VipCardWidgetUpdater.update(context)
            } else {
                // The log is blank right after a clear, so a later empty pass with no new getCount
                // or onDataSetChanged lines reports nothing.
                if (debugLog.isNotBlank()) {
                    debugLog =
                        "${debugLog}VipCardWidgetService get empty list, refreshCount: $refreshCount, stop updating\n"
                    CrashReporter.recordException2(Exception(debugLog))
                }
                debugLog = ""
            }
        } else {
            // Cards arrived, so the retry budget starts over.
            refreshCount = 0
            debugLog = ""

            // A list refilled shorter since getCount has no card here: the bare item layout.
            val card = cards.getOrNull(position) ?: return rv

            rv.setImageViewBitmap(
                ResourceIds.vipCardImage,
                card.cardImage
            )
            rv.setTextViewText(ResourceIds.vipCardName, card.cardName)
            rv.setTextColor(
                ResourceIds.vipCardName,
                ContextCompat.getColor(context, ColorRes.vipCardNameText)
            )

            val intent = Intent().apply {
                putExtra("tw.com.weltedor.invoice.widget.vipcard.VIPCARD_NO", card.cardNo)
                putExtra("tw.com.weltedor.invoice.widget.vipcard.VIPCARD_BARCODE_TYPE", card.barcodeType)
            }

            rv.setOnClickFillInIntent(ResourceIds.vipCardImage, intent)
        }

        return rv
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    /**
     * The position doubles as the id, which matches hasStableIds returning false below.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = false
}
