/*
 * Draws the widget body from the widget's stored state: its width and height, a mode string and a
 * selected card number. A LaunchedEffect keyed on mode and size loads cards from the repository
 * cache. In "VipCardList" mode it fills the card list; in "BarCode" mode it finds the selected
 * card and renders its code bitmap. The remembered list, selected card and bitmap then feed
 * VipCardWidget.
 */
package vipcard.widget2

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import androidx.glance.GlanceId
import androidx.glance.GlanceModifier
import androidx.glance.appwidget.appWidgetBackground
import androidx.glance.background
import androidx.glance.currentState
import androidx.glance.layout.Column
import androidx.glance.layout.fillMaxSize
import basewidget.GridLayout
import palette.WidgetColors
import tw.com.weltedor.invoice.widget.glance.vipcard.VipCardWidget
import tw.com.weltedor.invoice.widget.glance.vipcard.VipCardWidgetType
import app.widget.vipcard.VipCardRepositoryCache
import app.widget.vipcard.VipCardWidgetUi
import app.donate.ui.VerticalSpacer
import app.donate.ui.WidgetUpdater

@Composable
fun VipCardContent(glanceId: GlanceId) {
    // 讀取 WidgetUpdater key-value
    val heightDp = currentState(key = WidgetUpdater.widgetHeightKey) ?: 0f
    val widthDp = currentState(key = WidgetUpdater.widgetWidthKey) ?: 0f
    // Joining width and height into one key, such as "180.0 * 110.0", restarts the effect when
    // either dimension changes.
    val sizeInfo = "$widthDp * $heightDp"
    // A missing mode falls back to the list view.
    val stateName = currentState(key = WidgetUpdater.updateVipCardStatusKey) ?: "VipCardList"
    val selectedCardNo = currentState(key = WidgetUpdater.selectedVipCardNoKey)

    // 本地 state
    val invoiceList = remember { mutableStateListOf<VipCardWidgetUi>() }
    var selectedCard by remember { mutableStateOf<VipCardWidgetUi?>(null) }
    // Stays null until a BarCode pass finds the selected card.
    var qrBitmap by remember { mutableStateOf<Bitmap?>(null) }

    // Any mode other than these two strings loads the cards but changes nothing.
    LaunchedEffect(stateName, sizeInfo) {
        val vipCards = VipCardRepositoryCache.getCards()

        // 根據小工具狀態決定顯示內容
        when (stateName) {
            "BarCode" -> {
                // A blank or missing number, or one that matches no cached card, leaves the
                // earlier selection and bitmap as they were.
                if (!selectedCardNo.isNullOrBlank()) {
                    // If card numbers repeat, the first match wins.
                    val foundCard = vipCards.firstOrNull { it.cardNo == selectedCardNo }
                    if (foundCard != null) {
                        selectedCard = foundCard
                        // verticle is true from a height of 102 dp up.
                        qrBitmap = WidgetUpdater.renderWidget(
                            glanceId,
                            selectedCard!!.cardNo,
                            verticle = heightDp >= 102f,
                            barcodeType = selectedCard!!.barcodeType
                        )
                    }
                }
            }

            "VipCardList" -> {
                // Clearing first keeps repeated runs from duplicating cards.
                invoiceList.clear()
                invoiceList.addAll(vipCards)
                selectedCard = null
            }
        }
    }

    Column(
        modifier = GlanceModifier.fillMaxSize()
            .appWidgetBackground()
            .background(WidgetColors.widgetBackground)
    ) {
        // 這裡直接使用你的 VipCardWidget
        VerticalSpacer(heightDp.dp)
        VipCardWidget(
            modifier = GlanceModifier.fillMaxSize(),
            vipCards = invoiceList,
            vipCardWidgetUi = selectedCard,
            bitmap = qrBitmap,
            contentWidth = widthDp,
            vipCardStyle = GridLayout.VerticalGrid,
            vipCardWidgetType = VipCardWidgetType.VerticalGrid
        )
    }
}
