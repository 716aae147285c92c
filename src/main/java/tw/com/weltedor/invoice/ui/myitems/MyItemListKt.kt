/*
 * Draws one row of the my-items list: an image, a card with the title, an optional tag and the
 * date, and a button chosen by the model's subtype. MyItemRow builds the row from MyItemImage and
 * MyItemCard, then picks the button in a when on the model type. Theme and export buttons send
 * their actions to the caller's onAction. A tap on a ticket row sends a coupon-click action
 * instead. MyItemSeparator relies on isLastItem so that dividers fall between rows but not after
 * the final one.
 */
package tw.com.weltedor.invoice.ui.myitems

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.button.button
import app.myitems.AppThemeUiModel
import app.myitems.DataExportUiModel
import myitems.MyItemImage
import app.myitems.TicketUiModel
import app.myitems.MyItemUiModel
import app.theme2.AppColors
import app.theme2.itemDateStyle
import app.theme2.itemTagStyle
import app.theme2.itemTitleStyle

/**
 * True only for the final position. For example, with count 5, index 4 is last and index 3 is not.
 */
fun isLastItem(index: Int, count: Int) = index == count - 1

@Composable
fun MyItemSeparator(index: Int, count: Int) {
    // The last index draws no divider, so none trails the list; every other index gets one.
    if (isLastItem(index, count)) {
        return
    }
    HorizontalDivider(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        thickness = 1.dp,
        color = colorResource(AppColors.dividerColor)
    )
}

/**
 * The caller supplies the modifier, so the row can give this column the width left over. A long
 * title wraps to two lines and then ends in an ellipsis.
 */
@Composable
private fun MyItemCard(modifier: Modifier, myItemUiModel: MyItemUiModel) {
    Column(
        modifier = modifier.padding(start = 16.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        Text(
            text = myItemUiModel.title,
            color = colorResource(AppColors.titleColor),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = itemTitleStyle
        )
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A tag appears only for ticket models that have a tag string. Such models must also
            // carry tagColor and tagTextColorRes, which are read with !!.
            if (myItemUiModel is TicketUiModel && myItemUiModel.tagStringRes != null) {
                Text(
                    text = stringResource(myItemUiModel.tagStringRes),
                    modifier = Modifier
                        .background(myItemUiModel.tagColor!!, RoundedCornerShape(4.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    color = myItemUiModel.tagTextColorRes!!,
                    style = itemTagStyle
                )
            }
            // The same ticket-and-tag test adds 4.dp of start padding, which spaces the date from
            // the tag only when a tag is drawn. Otherwise the date starts flush.
            Text(
                text = myItemUiModel.dateString,
                modifier = Modifier.padding(
                    start = if (myItemUiModel is TicketUiModel && myItemUiModel.tagStringRes != null) 4.dp else 0.dp
                ),
                color = colorResource(AppColors.subtitleColor),
                style = itemDateStyle
            )
        }
    }
}

/**
 * The row itself handles the tap and sends it to onAction; the buttons in the when below send
 * their own actions.
 */
@Composable
fun MyItemRow(myItemUiModel: MyItemUiModel, onAction: (MyItemUiAction) -> Unit) {
    Row(
        modifier = Modifier
            // clickable without a ripple indication
            .composed {
                // Wrapping the call in composed lets remember keep one interaction source per row,
                // and a null indication gives no ripple. Only ticket models emit an action on a
                // row tap, so theme and export rows act only through their buttons.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClick = {
                        if (myItemUiModel is TicketUiModel) onAction(ItemAction.CouponClickAction(myItemUiModel))
                    }
                )
            }
            .background(colorResource(AppColors.itemBackground))
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        MyItemImage(Modifier, 64.dp, 64.dp, 24.dp, myItemUiModel.imageUrl)
        // Weight 1f makes the card fill the width between the image and any button.
        MyItemCard(Modifier.weight(1f), myItemUiModel)
        // Theme and export models get a button, while tickets get none.
        when (myItemUiModel) {
            is AppThemeUiModel -> {
                // Enabled only when the model allows the button and no load is running. For
                // example, isButtonEnable true with isLoading true gives a disabled button. A tap
                // sends the theme action with the product id.
                button(
                    text = stringResource(myItemUiModel.buttonText),
                    onClick = { onAction(MyItemThemeAction.ApplyThemeAction(myItemUiModel.productId)) },
                    enabled = (myItemUiModel.isButtonEnable) && !(myItemUiModel.isLoading),
                )
            }
            is DataExportUiModel -> {
                // Unlike the theme button, only its loading state disables it.
                button(
                    text = stringResource(myItemUiModel.buttonText),
                    onClick = {
                        onAction(
                            ExportAction.ApplyDataExport(
                                myItemUiModel.belongingId,
                                myItemUiModel.productId,
                                myItemUiModel.term
                            )
                        )
                    },
                    enabled = !(myItemUiModel.isLoading),
                )
            }
            is TicketUiModel -> {}
        }
    }
}
