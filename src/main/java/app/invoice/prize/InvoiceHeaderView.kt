/*
 * Draws one header row of the invoice list with the month on the left and, for non-prize headers,
 * the total price on the right. A thin divider is drawn under the row.
 */
package app.invoice.prize

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import app.invoice.InvoiceListHeader
import app.resources2.R

@Composable
fun renderHeader(invoiceListHeader: InvoiceListHeader) {
    Column(
        modifier = Modifier,
    ) {
        // Backgrounds stack in modifier order: the page colour fills the full width first, then
        // the card colour is drawn over it with rounded top corners. This makes the corner
        // cut-outs show the page colour instead of being transparent, and the trailing padding
        // sits inside both coloured layers.
        Row(
            modifier = Modifier
                .background(colorResource(id = R.color.page_background))
                .fillMaxWidth()
                .background(
                    colorResource(id = R.color.cardBackground),
                    RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
                )
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = invoiceListHeader.month,
                color = colorResource(id = R.color.textPrimary),
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(start = 21.dp),
            )
            // Prize headers never show the total price, so only the month is drawn.
            if (!invoiceListHeader.isPrize) {
                Text(
                    text = invoiceListHeader.totalPrice,
                    color = colorResource(id = R.color.textPrimary),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(end = 16.dp),
                )
            }
        }
        // A full-width 0.5dp divider separates the header from the rows beneath it.
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            thickness = 0.5.dp,
            color = colorResource(id = R.color.divider),
        )
    }
}
