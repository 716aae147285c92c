/*
 * Renders a Glance app widget that shows either the list of VIP cards or one card's barcode,
 * depending on a status string held in the widget's Glance state. provideGlance syncs the theme
 * config before composing, then reads the size, status and selected card number from that state. A
 * LaunchedEffect loads cards from VipCardRepositoryCache into remembered Compose state, and the
 * Column hands that state to VipCardWidget. The effect runs again whenever the status or the size
 * changes.
 */
package app.vipcard2

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.appwidget.provideContent
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import app.donate.ui.VerticalSpacer
import app.donate.ui.WidgetUpdater
import basewidget.BaseGlanceWidget
import basewidget.GridLayout
import app.widget.vipcard.VipCardRepositoryCache
import app.widget.vipcard.VipCardWidgetUi
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.util.ThemeManager
import tw.com.weltedor.invoice.widget.glance.vipcard.VipCardWidget
import tw.com.weltedor.invoice.widget.glance.vipcard.VipCardWidgetType

class VipCardWidget2 : BaseGlanceWidget() {

    /**
     * Reports the column card type for this widget variant.
     */
    override val cardType: VipCardWidgetType
        get() = VipCardWidgetType.Column

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        ThemeManager.syncThemeConfig()
        provideContent {
            // If no size has been stored yet, both dimensions read as 0f, so the widget is treated
            // as small.
            val widgetHeight = currentState(WidgetUpdater.widgetHeightKey) ?: 0f
            val widgetWidth = currentState(WidgetUpdater.widgetWidthKey) ?: 0f
            // When no status is stored, the widget falls back to list mode.
            val status = currentState(WidgetUpdater.updateVipCardStatusKey) ?: "VipCardList"
            val barcodeNo = currentState(WidgetUpdater.selectedVipCardNoKey)

            var vipCards = remember { mutableStateListOf<VipCardWidgetUi>() }
            var selectedVipCard = remember { mutableStateOf<VipCardWidgetUi?>(null) }
            var barcodeBitmap = remember { mutableStateOf<Bitmap?>(null) }


            // Re-run when the status or the widget size changes.
            LaunchedEffect(status, "$widgetWidth * $widgetHeight") {
                // The cached cards are fetched again on every run of the effect, whichever branch
                // follows.
                val cards = VipCardRepositoryCache.getCards()
                // The cutoff is inclusive: a height of 102f or 120f gives the vertical barcode
                // layout, while 80f does not.
                val isLargeWidget = widgetHeight >= 102f
                when (status) {
                    "VipCardList" -> {
                        // The list is replaced rather than appended to, so a rerun leaves no
                        // duplicate cards.
                        vipCards.clear()
                        vipCards.addAll(cards)
                        // Clearing the selection passes null to VipCardWidget.
                        selectedVipCard.value = null
                    }

                    "BarCode" -> {
                        // A missing or blank card number ends the effect early, so the earlier
                        // selection and bitmap stay as they were.
                        val noToUse = barcodeNo?.takeIf { it.isNotBlank() } ?: return@LaunchedEffect
                        // The effect also stops when no cached card has that exact number.
                        val vipCard = cards.find { it.cardNo == noToUse } ?: return@LaunchedEffect
                        selectedVipCard.value = vipCard
                        // The orientation comes from the height check, and the barcode type from
                        // the matched card.
                        val card = WidgetUpdater.renderWidget(
                            id = id,
                            cardNo = vipCard.cardNo,
                            verticle = isLargeWidget,
                            barcodeType = vipCard.barcodeType,
                        )
                        barcodeBitmap.value = card
                    }
                }
            }

            Column(
                modifier = GlanceModifier.fillMaxSize().appWidgetBackground().background(R.color.WidgetBackground)
            ) {
                VerticalSpacer(widgetHeight.dp)
                // The list, the selection and the bitmap are read here, so any change to them
                // recomposes the widget.
                VipCardWidget(
                    modifier = GlanceModifier.fillMaxSize(),
                    vipCards = vipCards,
                    vipCardWidgetUi = selectedVipCard.value,
                    bitmap = barcodeBitmap.value,
                    contentWidth = widgetWidth,
                    GridLayout.Column,
                    VipCardWidgetType.Column,
                )
            }
        }
    }

}
