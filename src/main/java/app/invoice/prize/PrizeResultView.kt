/*
 * Content draws a tappable prize-result card for one InvoicePrizeHeader, positioning its parts
 * with ConstraintLayout. A header row sits across the top, and the icon and action row are placed
 * relative to that header's bottom edge. A tap logs an analytics event and then passes
 * OnPrizeHeaderClick, carrying the same header, to onAction. The value of priceSheet chooses the
 * card's look: zero gives rounded bottom corners and no divider, and any other count gives a
 * square card with a thin divider along its bottom.
 */
package app.invoice.prize

import app.R
import app.invoice.InvoicePrizeHeader
import app.invoice.ui2.InvoiceScreenEvent
import app.theme2.captionStyle
import app.theme2.getPrimary
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.constraintlayout.compose.ConstraintLayout
import com.analytics.Analytics

@Composable
fun Content(
    prize: InvoicePrizeHeader,
    onAction: (InvoiceScreenEvent) -> Unit,
) {
    // ConstraintLayout fits here because the children are placed relative to one another, not
    // stacked in a single column or row.
    ConstraintLayout(
        modifier = Modifier
            .clickable {
                // On each tap the event is logged first and then the whole header goes to the
                // caller; the card does no navigation of its own.
                Analytics.logEvent("myinvoice_prizeResult_click_")
                onAction(
                    InvoiceScreenEvent.OnPrizeHeaderClick(
                        prize,
                    ),
                )
            }
            .background(
                color = colorResource(R.color.prize_card_background),
                shape =
                when (prize.priceSheet) {
                    // With priceSheet 0 only the bottom corners are rounded at 8 dp, and the top
                    // edge stays square under the header row's own rounded top.
                    0 -> {
                        RoundedCornerShape(
                            topStart = 0.dp,
                            topEnd = 0.dp,
                            bottomEnd = 8.dp,
                            bottomStart = 8.dp,
                        )
                    }
                    else -> {
                        // Any non-zero count, for example priceSheet 2, gives square corners, and
                        // the divider drawn at the end closes off the card's bottom.
                        RectangleShape
                    }
                },
            )
            .fillMaxWidth()
            .wrapContentHeight(Alignment.Top),
    ) {
        // This reference is created on its own because the icon and the action row both link to
        // its bottom edge.
        val label = createRef()
        Row(
            modifier = Modifier
                .constrainAs(label) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }
                .background(colorResource(R.color.prize_header_underlay))
                .fillMaxWidth()
                .background(
                    color = colorResource(R.color.prize_secondary),
                    shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp),
                )
                .padding(vertical = 1.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = "一般獎對獎完成",
                modifier = Modifier.padding(start = 16.dp),
                color = colorResource(R.color.prize_accent),
                fontSize = 13.sp,
            )
            // When isEPrizeDone is false the row shows only the first status text, with no
            // separator.
            if (prize.isEPrizeDone) {
                VerticalDivider(
                    modifier = Modifier
                        .padding(horizontal = 5.dp)
                        .height(10.dp)
                        .width(1.dp),
                    color = colorResource(R.color.prize_accent),
                )
                Text(
                    text = "雲端獎對獎完成",
                    color = colorResource(R.color.prize_accent),
                    fontSize = 13.sp,
                )
            }
        }
        // The divider reference is constrained only when the divider at the end is actually drawn.
        val (icon, title, detail, hint, action, divider) = createRefs()
        Icon(
            painter = painterResource(R.drawable.ic_prize),
            contentDescription = null,
            modifier = Modifier.constrainAs(icon) {
                // The icon sits 10 dp below the header row and 16 dp in from the start edge.
                top.linkTo(label.bottom, 10.dp)
                start.linkTo(parent.start, 16.dp)
            },
            tint = getPrimary().value,
        )
        Text(
            text = "中獎金額",
            color = getPrimary().value,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .constrainAs(title) {
                    // Linking both top and bottom to the icon centres the title vertically on it.
                    top.linkTo(icon.top)
                    bottom.linkTo(icon.bottom)
                    start.linkTo(icon.end, 8.dp)
                },
        )
        Text(
            text = buildAnnotatedString {
                withStyle(
                    SpanStyle(
                        color = colorResource(R.color.prize_amount),
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                    ),
                ) {
                    // totalPrice is appended exactly as given; no number formatting happens here.
                    append(prize.totalPrice)
                }
                withStyle(
                    SpanStyle(
                        color = colorResource(R.color.prize_secondary),
                        fontSize = 13.sp,
                    ),
                ) {
                    // For example, priceSheet 3 adds " / 中 3 張" after the amount in a smaller span
                    // in the secondary colour.
                    append(" / 中 ${prize.priceSheet} 張")
                }
            },
            modifier = Modifier
                .constrainAs(detail) {
                    // The vertical run from the header through the icon to this text, ending 10 dp
                    // above the bottom, is what gives the wrapped card its height.
                    top.linkTo(icon.bottom, 6.dp)
                    start.linkTo(parent.start, 16.dp)
                    bottom.linkTo(parent.bottom, 10.dp)
                },
        )
        Row(
            modifier = Modifier
                .constrainAs(action) {
                    // The action row is placed 16 dp below the header at the end edge, independent
                    // of the icon and title.
                    top.linkTo(label.bottom, 16.dp)
                    end.linkTo(parent.end, 16.dp)
                },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.prize_result_check),
                color = getPrimary().value,
                style = captionStyle,
            )
            Icon(
                painter = painterResource(R.drawable.ic_prize_result_arrow),
                contentDescription = "check prize result",
                modifier = Modifier.size(14.dp),
                tint = getPrimary().value,
            )
        }
        Text(
            text = prize.term.toString(),
            color = colorResource(R.color.prize_secondary),
            fontSize = 13.sp,
            modifier = Modifier.constrainAs(hint) {
                // It uses the same 10 dp bottom margin as the detail text, so the two sit on one
                // line at opposite sides.
                bottom.linkTo(parent.bottom, 10.dp)
                end.linkTo(parent.end, 24.dp)
            },
        )
        // The condition matches the RectangleShape branch above, so only square cards get the 0.5
        // dp line along their bottom edge.
        if (prize.priceSheet != 0) {
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .constrainAs(divider) {
                        bottom.linkTo(parent.bottom)
                    },
                color = colorResource(R.color.prize_divider),
            )
        }
    }
}
