/*
 * Lays out one invoice as a Compose card whose corners follow its CardPosition, so consecutive
 * entries join into one rounded block. The data object supplies ready-made text for date, store,
 * number, price and prize status, and this composable only arranges it. The row's tap and the
 * optional banner's tap go to two separate callbacks. The new-invoice dot is handled on the data
 * before the detail opens.
 */
package app.invoice.prize

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.invoice.CardPosition
import app.invoice.DonateType
import app.invoice.InvoiceListData
import app.invoice.TaskBanner
import app.resources2.R

/**
 * One invoice row of the book's list: date, store and number on the left, amount and prize label on
 * the right. Tapping the row opens the invoice's detail; the ad line under it (if any) sends
 * onClickEvent.
 */
@Composable
fun InvoiceDataCard(
    invoiceListData: InvoiceListData,
    onClickEvent: () -> Unit,
    onDetailClick: () -> Unit,
) {
    // HEAD rounds only the top corners and BOTTOM only the bottom ones. Every other position draws
    // square corners, so middle rows sit flush between the first and last.
    val shape = when (invoiceListData.position) {
        CardPosition.HEAD -> RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
        CardPosition.BOTTOM -> RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
        else -> RectangleShape
    }
    // The shape goes only to the background fill, and that fill spans both the tappable row and
    // the banner line under it.
    Column(modifier = Modifier.fillMaxWidth().background(colorResource(R.color.cardBackground), shape)) {
        Row(
            modifier = Modifier
                .clickable {
                    // removeNewInvoiceDotIfNeed runs on the data before onDetailClick, so it
                    // happens ahead of the move to the detail.
                    invoiceListData.removeNewInvoiceDotIfNeed()
                    onDetailClick()
                }
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // When isNew is true, a 6 dp dot in the prize colour is drawn with 6 dp of space after
            // it, which shifts the text columns right.
            if (invoiceListData.isNew) {
                Box(Modifier.padding(end = 6.dp).size(6.dp).background(colorResource(R.color.prize_amount), CircleShape))
            }
            // weight(1f) gives this column all the width the right-hand column does not take. A
            // long store name is therefore cut to one ellipsized line instead of pushing the
            // amount off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = invoiceListData.date, fontSize = 12.sp, color = colorResource(R.color.textSecondary))
                Text(
                    text = invoiceListData.storeName,
                    fontSize = 16.sp,
                    color = colorResource(R.color.textPrimary),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(text = invoiceListData.invoiceNo, fontSize = 13.sp, color = colorResource(R.color.textSecondary))
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(text = invoiceListData.price, fontSize = 16.sp, color = colorResource(R.color.textPrimary))
                // The prize label only on a winning invoice (an amount of no tier reads "中獎").
                if (invoiceListData.prizeType == DonateType.PRIZE) {
                    Text(text = invoiceListData.priceStatus, fontSize = 13.sp, color = colorResource(R.color.prize_amount))
                }
                // A null invoiceType shows no type label; otherwise its labelRes is resolved to
                // text.
                invoiceListData.invoiceType?.let {
                    Text(text = stringResource(it.labelRes), fontSize = 12.sp, color = colorResource(R.color.textSecondary))
                }
            }
        }
        val banner = invoiceListData.adPlacementCard
        // Every TaskBanner variant carries a title, and this picks it out. With no adPlacementCard
        // the title is null, and the banner line is skipped.
        val bannerTitle = when (banner) {
            is TaskBanner.Static -> banner.title
            is TaskBanner.Animated -> banner.title
            is TaskBanner.Banner -> banner.title
            null -> null
        }
        if (bannerTitle != null) {
            // The first padding lies outside the background and acts as a margin inside the
            // clickable area. The second padding spaces the text within the tag's rounded fill.
            Text(
                text = bannerTitle,
                modifier = Modifier
                    .clickable { onClickEvent() }
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 6.dp)
                    .background(colorResource(R.color.tagBackground), RoundedCornerShape(4.dp))
                    .padding(horizontal = 8.dp, vertical = 2.dp),
                fontSize = 13.sp,
                color = colorResource(R.color.textPrimary),
            )
        }
    }
}
