/*
 * Draws a barcode membership-card home-screen widget with Glance. provideGlance syncs the theme
 * and hands composition to VipCardContent, which reads the size, status, share code and selected
 * card number from the widget's Glance state. A LaunchedEffect runs LoadCardContent, which fills
 * remembered Compose state from the repository cache: the card list, the selected card, and the
 * barcode and label bitmaps. CardColumnContent reads that same state to draw the card area and a
 * label below it, so each value the loader writes redraws the widget.
 */
package vipcard

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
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
import androidx.glance.layout.Box
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.fillMaxWidth
import androidx.glance.layout.height
import androidx.glance.layout.padding
import basewidget.BaseGlanceWidget
import basewidget.GridLayout
import cardlabel.VipCardLabel
import app.widget.vipcard.VipCardRepositoryCache
import app.widget.vipcard.VipCardWidgetUi
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.util.ThemeManager
import tw.com.weltedor.invoice.widget.glance.vipcard.VipCardWidget
import tw.com.weltedor.invoice.widget.glance.vipcard.VipCardWidgetType
import app.donate.ui.VerticalSpacer
import app.donate.ui.WidgetUpdater

class VipCardWidget2 : BaseGlanceWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // The theme sync finishes before provideContent starts the composition.
        ThemeManager.syncThemeConfig()
        provideContent {
            VipCardContent(id, this@VipCardWidget2).renderContent()
        }
    }

    /**
     * renderColumn passes this fixed type on to VipCardWidget.
     */
    override val cardType: VipCardWidgetType
        get() = VipCardWidgetType.BarcodeVipCard

    class VipCardContent(val id: GlanceId, val glanceAppWidget: VipCardWidget2) {

        @Composable
        fun renderContent() {
            val keyWidgetH = WidgetUpdater.widgetHeightKey
            val keyWidgetW = WidgetUpdater.widgetWidthKey
            val keyBarCode = WidgetUpdater.barcodeKey
            val keyStatus = WidgetUpdater.updateVipCardStatusKey
            val keyCardNo = WidgetUpdater.selectedVipCardNoKey

            // Missing size keys fall back to 0f, so a height of 0 makes cardHeight (0 - 24) / 2 =
            // -12.
            val widgetHeight = currentState(keyWidgetH) ?: 0f
            val widgetWidth = currentState(keyWidgetW) ?: 0f

            val sizeText = "$widgetWidth * $widgetHeight"
            // Two equal slots share the height left after taking off 24. A widget 200 high gives
            // (200 - 24) / 2 = 88 per slot.
            val cardHeight = (widgetHeight - 24f) / 2
            // Without a stored status, the widget starts in list mode.
            val status = currentState(keyStatus) ?: "VipCardList"
            val cardNo = currentState(keyCardNo)
            // remember keeps these holders across recompositions, so values the loader writes
            // persist and are observed by the renderer.
            val cards = remember { mutableStateListOf<VipCardWidgetUi>() }
            val selectedCard = remember { mutableStateOf<VipCardWidgetUi?>(null) }
            val barcodeBitmap = remember { mutableStateOf<Bitmap?>(null) }
            val shareCode = currentState(keyBarCode)
            val logoBitmap = remember { mutableStateOf<Bitmap?>(null) }
            // The load restarts when the status, the share code, or either size value changes,
            // because sizeText joins width and height. A change to cardNo alone does not relaunch
            // it.
            LaunchedEffect(status, sizeText, shareCode) {
                LoadCardContent(
                    widgetHeight, shareCode, status, cardNo, cards, selectedCard, barcodeBitmap, logoBitmap
                ).load()
            }

            Column(
                modifier = GlanceModifier.fillMaxSize()
                    .appWidgetBackground()
                    .background(R.color.widget_background)
            ) {
                CardColumnContent(
                    widgetHeight, cardHeight, cards, widgetWidth, shareCode, selectedCard, barcodeBitmap, logoBitmap
                ).renderColumn()
            }
        }

        inner class LoadCardContent(
            private val widgetHeight: Float,
            private val shareCode: String?,
            private val status: String,
            private val cardNo: String?,
            private val cards: MutableList<VipCardWidgetUi>,
            private val selectedCard: MutableState<VipCardWidgetUi?>,
            private val barcodeBitmap: MutableState<Bitmap?>,
            private val logoBitmap: MutableState<Bitmap?>
        ) {
            suspend fun load() = run {
                val cardList = VipCardRepositoryCache.getCards()
                // The bitmap size adds WidgetUpdater.calculateHeight(true) to the same slot height
                // used for layout. For example, a height of 200 gives 88 plus that value.
                val renderSize = (widgetHeight - 24f) / 2 + WidgetUpdater.calculateHeight(true)
                // The label bitmap is rebuilt only when a share code exists. Otherwise it keeps
                // its previous value.
                if (shareCode != null) {
                    logoBitmap.value = WidgetUpdater.renderWidget(
                        id, shareCode, true, renderSize
                    )
                }
                // BarCode mode needs a non-blank card number that exists in the cached list. If
                // either check fails, the load stops early and the old selection and barcode stay
                // as they were.
                if (status == "BarCode") {
                    if (cardNo.isNullOrBlank()) {
                        return@run
                    }
                    // If several cards share the number, the first one in the list is used.
                    val matchedCard = cardList.firstOrNull { it.cardNo == cardNo }
                    if (matchedCard == null) {
                        return@run
                    }
                    selectedCard.value = matchedCard
                    barcodeBitmap.value = WidgetUpdater.renderWidget(
                        id, selectedCard.value!!.cardNo, true, renderSize, selectedCard.value!!.barcodeType
                    )
                } else if (status == "VipCardList") {
                    // The list is replaced in place, so the remembered list stays the observed
                    // object, and the selection is cleared. Any other status changes only the
                    // label bitmap.
                    cards.clear()
                    cards.addAll(cardList)
                    selectedCard.value = null
                }
            }
        }

        inner class CardColumnContent(
            private val widgetHeight: Float,
            private val cardHeight: Float,
            private val cards: List<VipCardWidgetUi>,
            private val widgetWidth: Float,
            private val shareCode: String?,
            private val selectedCard: MutableState<VipCardWidgetUi?>,
            private val barcodeBitmap: MutableState<Bitmap?>,
            private val logoBitmap: MutableState<Bitmap?>
        ) {
            @Composable
            fun renderColumn() {
                VerticalSpacer(widgetHeight.dp)
                // Reading .value here makes this composable redraw when the loader writes a new
                // selection or barcode.
                VipCardWidget(
                    GlanceModifier.fillMaxWidth().height(cardHeight.dp),
                    cards,
                    selectedCard.value,
                    barcodeBitmap.value,
                    widgetWidth,
                    GridLayout.VerticalGrid,
                    glanceAppWidget.cardType
                )
                Box(
                    modifier = GlanceModifier.fillMaxWidth().padding(horizontal = 8.dp)
                ) {
                }
                // The label gets the same height as the card slot and shows the share code with
                // its rendered bitmap.
                VipCardLabel(
                    GlanceModifier.fillMaxWidth().height(cardHeight.dp), shareCode, logoBitmap.value
                )
            }
        }
    }
}
