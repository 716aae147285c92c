/*
 * Draws a tappable, rounded summary card for an InvoiceFeature, where the scan mode picks the
 * background, content color, icon and header label. CHECK and CHECK_ALL form one branch and every
 * other mode the other, and each of these choices tests for those two modes separately. A second
 * line with the counts appears only when secondValue is not blank. If it is blank, the header is
 * centered vertically in the card's minimum height. Every tap on the card sends
 * OnCountDownBoardClick carrying the feature, and the public entry point only forwards to the
 * private renderer.
 */
package app.invoice.prize

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.invoice.InvoiceFeature
import app.invoice.ScanMode
import app.invoice.ui2.InvoiceScreenEvent as InvoiceFeatureEvent
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.theme2.getPrimary

@Composable
fun showInvoiceCard(
    feature: InvoiceFeature,
    onAction: (InvoiceFeatureEvent) -> Unit = {}
) { renderInvoiceCard(feature, onAction) }

@Composable
private fun renderInvoiceCard(
    feature: InvoiceFeature,
    onAction: (InvoiceFeatureEvent) -> Unit = {}
) {
    val scanMode = feature.type
    // CHECK and CHECK_ALL use the theme primary as the background, and all other modes, NONE
    // included, use the card background resource.
    val background =
        if (scanMode != ScanMode.CHECK && scanMode != ScanMode.CHECK_ALL) {
            colorResource(id = ColorRes.cardBackground)
        } else {
            getPrimary().value
        }

    // The padding comes after the background in the chain, so the 16dp and 10dp insets fall inside
    // the colored, clickable area, and heightIn keeps the card at least 80dp tall even with only
    // the header.
    Column(
        modifier = Modifier
            .clickable {
                onAction(InvoiceFeatureEvent.OnCountDownBoardClick(feature))
            }
            .background(background, shape = RoundedCornerShape(8.dp))
            .heightIn(min = 80.dp)
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalArrangement = if (feature.secondValue.isBlank()) Arrangement.Center else Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(modifier = Modifier.padding(bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Checking modes draw on the primary color, so the content colors swap
            val contentColor =
                if (scanMode != ScanMode.CHECK && scanMode != ScanMode.CHECK_ALL) {
                    getPrimary().value
                } else {
                    colorResource(id = ColorRes.cardHighlight)
                }
            // NONE shows the label with no icon. The checking modes get the check icon and every
            // other mode gets the countdown icon, both tinted with the label's color.
            if (scanMode != ScanMode.NONE) {
                Icon(
                    painter = if (scanMode != ScanMode.CHECK && scanMode != ScanMode.CHECK_ALL) {
                        painterResource(id = DrawableIds.countdownIcon)
                    } else {
                        painterResource(id = DrawableIds.checkIcon)
                    },
                    contentDescription = null,
                    modifier = Modifier.padding(end = 8.dp),
                    tint = contentColor
                )
            }
            // The label follows the same two-way split as the icon, so it changes together with
            // the colors.
            val text =
                if (scanMode != ScanMode.CHECK && scanMode != ScanMode.CHECK_ALL) "開獎倒數" else "立即對獎"
            Text(
                text = text,
                fontWeight = FontWeight.Bold,
                color = contentColor
            )
        }

        // firstValue is drawn at 20sp bold, followed by a 13sp suffix. For example, firstValue "3"
        // and secondValue "10" render as "3 / 共 10 張".
        if (feature.secondValue.isNotBlank()) {
            Text(text = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        color = colorResource(id = ColorRes.countValue)
                    )
                ) {
                    append(feature.firstValue)
                }
                withStyle(
                    style = SpanStyle(
                        fontSize = 13.sp,
                        color = colorResource(id = ColorRes.countTotal)
                    )
                ) {
                    append(" / 共 " + feature.secondValue + " 張")
                }
            }, modifier = Modifier)
        }
    }
}
