/*
 * Draws the barcode widget body: the barcode bitmap on top, and below it a row with a tinted card
 * icon, the card name and the card number. Both the image and the row run VipCardBarcodeAction
 * with an empty card number and this widget's type, so a tap sends the widget back to its card
 * list.
 */
package tw.com.weltedor.invoice.widget.glance.vipcard

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.glance.ColorFilter
import androidx.glance.GlanceModifier
import androidx.glance.Image
import androidx.glance.ImageProvider
import androidx.glance.action.actionParametersOf
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionRunCallback
import androidx.glance.layout.Alignment
import androidx.glance.layout.Column
import androidx.glance.layout.Row
import androidx.glance.layout.fillMaxSize
import androidx.glance.layout.padding
import androidx.glance.layout.width
import androidx.glance.text.Text
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import resources.R
import app.widget.vipcard.VipCardWidgetUi

/**
 * 純 barcode 版本 Widget Content。
 *
 * 只顯示 barcode 圖形本身加上優惠卡的「名稱＋編號」。
 *
 * @param vipCardWidgetUi 當前選中的優惠卡 UI 資料
 * @param barcodeBitmap 產生的 barcode 圖片
 */
@Composable
fun VipCardWidgetContent(
    vipCardWidgetUi: VipCardWidgetUi,
    barcodeBitmap: Bitmap,
    vipCardWidgetType: VipCardWidgetType
) {
    // The empty card number is what makes the worker write the VipCardList state rather than
    // another barcode. The type name must be one that VipCardWidgetType.fromName accepts, or the
    // tap does nothing.
    val barcodeAction = actionRunCallback<VipCardBarcodeAction>(
        actionParametersOf(
            VipCardBarcodeAction.barcodeAction to "",
            VipCardBarcodeAction.widgetType to vipCardWidgetType.name,
        )
    )
    Column(
        modifier = GlanceModifier.fillMaxSize(),
        verticalAlignment = Alignment.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null, so accessibility services skip the barcode image.
        Image(
            provider = ImageProvider(barcodeBitmap),
            contentDescription = null,
            modifier = GlanceModifier
                .clickable(barcodeAction)
        )
        // The row repeats the same click action so the text area is also a tap target.
        Row(
            modifier = GlanceModifier
                .padding(top = 2.dp)
                .padding(horizontal = 8.dp)
                .clickable(barcodeAction),

            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                modifier = GlanceModifier.width(16.dp),
                provider = ImageProvider(R.drawable.ic_vip_card),
                contentDescription = "",
                colorFilter = ColorFilter.tint(ColorProvider(R.color.vip_card_widget_content))
            )

            // Name and number each stay on one line; long values are cut rather than wrapped.
            Text(
                text = vipCardWidgetUi.cardName,
                style = TextStyle(
                    color = ColorProvider(R.color.vip_card_widget_content),
                    fontSize = 12.sp
                ),
                maxLines = 1
            )
            Text(
                text = vipCardWidgetUi.cardNo,
                modifier = GlanceModifier
                    .padding(start = 4.dp),
                style = TextStyle(
                    color = ColorProvider(R.color.vip_card_widget_content),
                    fontSize = 12.sp
                ),
                maxLines = 1
            )
        }
    }
}
