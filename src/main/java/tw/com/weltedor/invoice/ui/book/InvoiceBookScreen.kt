/*
 * Builds the invoice book screen in Compose: a full-size column stacks an optional prize-result
 * strip above the invoice list, and an empty view shows an icon, title, subtitle and action pill
 * taken from a FaqItemBase. No state is held here; everything is read from InvoiceListUiState, and
 * every tap is turned into an InvoiceUiAction passed to the caller's onAction. Analytics events
 * are logged when the empty FAQ view resumes and when the prize strip is tapped.
 */
package tw.com.weltedor.invoice.ui.book

import analytics.Analytics
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import app.invoice.ui2.InvoiceUiAction
import app.invoice.ui2.InvoiceScreenEvent
import app.invoice2.InvoiceList
import app.snackbar.OnLifecycleEvent as LifecycleObserver
import app.resources2.ColorRes
import app.resources2.ResourceIds2
import app.theme2.getPrimary
import app.invoice.InvoiceListUiState

/**
 * Reads its icon, title, subtitle and action text from the four resource ids on emptyView, so a
 * new FaqItemBase case needs all four.
 */
@Composable
fun EmptyView(
    emptyView: FaqItemBase,
    onAction: (InvoiceUiAction) -> Unit,
) {
    // Only the ON_RESUME event has RESUMED as its target state, so the view event is logged each
    // time the screen resumes, not on every recomposition.
    LifecycleObserver { _, event ->
        if (event.targetState == Lifecycle.State.RESUMED) {
            when (emptyView) {
                FaqItemBase.EmptyFAQ -> {
                    Analytics.logEvent("myinvoice_emptyInvoiceFaq_view_")
                }
            }
        }
    }
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The height is fixed at 160dp and Fit keeps the aspect ratio, so the width follows the
        // drawable's proportions.
        Image(
            painter = painterResource(emptyView.iconRes),
            contentDescription = null,
            modifier = Modifier.height(160.dp),
            contentScale = ContentScale.Fit,
        )
        Spacer(modifier = Modifier.height(16.dp))
        // The title is clipped with an ellipsis after two lines; the subtitle below allows four.
        Text(
            text = stringResource(emptyView.titleRes),
            fontSize = 14.sp,
            style = TextStyle(
                color = colorResource(ColorRes.emptyText),
                fontWeight = FontWeight.Bold,
            ),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = stringResource(emptyView.subtitleRes),
            fontSize = 10.sp,
            color = colorResource(ColorRes.emptyText),
            maxLines = 4,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Modifier order matters here: the 32dp rounded background comes first and the padding
        // last, so both the pill colour and the tap area include the 12dp by 4dp padding around
        // the text.
        Text(
            text = stringResource(emptyView.actionRes),
            modifier = Modifier
                .background(getPrimary().value, RoundedCornerShape(32.dp))
                // Clickable without ripple indication
                .composed {
                    // Inside composed each element gets its own remembered
                    // MutableInteractionSource, kept across recompositions instead of created
                    // anew.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                    ) {
                        // Only the EmptyFAQ case is mapped to an action, and it opens the FAQ.
                        when (emptyView) {
                            is FaqItemBase.EmptyFAQ -> {
                                onAction(InvoiceUiAction.OpenFaq)
                            }
                        }
                    }
                }
                .padding(horizontal = 12.dp, vertical = 4.dp),
            fontSize = 14.sp,
            color = colorResource(ColorRes.textOnPrimary),
            textAlign = TextAlign.Center,
            style = TextStyle(fontWeight = FontWeight.Bold),
        )
    }
}

/**
 * wire is forwarded unchanged as the list's trackVisibility; the prize strip and the list share
 * the same onAction.
 */
@Composable
fun InvoiceBookContent(
    wire: Boolean,
    uiState: InvoiceListUiState,
    onAction: (InvoiceUiAction) -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        PrizeSection(uiState, onAction)
        InvoiceList(
            trackVisibility = wire,
            emptyState = uiState.emptyView,
            invoiceList = uiState.invoiceList,
            onAction = onAction,
            refreshing = uiState.isRefreshing,
        )
    }
}

@Composable
fun PrizeSection(
    uiState: InvoiceListUiState,
    onAction: (InvoiceUiAction) -> Unit,
) {
    // When the hint is hidden nothing is emitted, so the list becomes the first child and takes
    // the whole column.
    if (!uiState.isPrizeHintVisible) return
    Row(
        modifier = Modifier
            .background(colorResource(ColorRes.prizeBackground))
            .fillMaxWidth()
            .padding(vertical = 11.dp)
            // Clickable without ripple indication
            .composed {
                // The click is logged before the event is sent, so the log is written even if the
                // handler leaves the screen.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                ) {
                    Analytics.logEvent("myinvoice_prizeResult_click_")
                    onAction(InvoiceScreenEvent.OnPrizeHintClick)
                }
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PrizeStatus(
            monthInfoRes = ResourceIds2.invoicePrizeLabel,
            isUpdate = uiState.isPrizeUpdate,
        )
        // Padding is applied before background and size, so only the inner 1dp by 16dp area is
        // coloured; the divider takes 17dp of width, with 8dp of clear space on each side.
        Spacer(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .background(colorResource(ColorRes.divider))
                .size(1.dp, 16.dp),
        )
        // Both statuses use the same composable and differ only in label resource and flag:
        // isPrizeUpdate for the first, isEPrizeUpdate for the second.
        PrizeStatus(
            monthInfoRes = ResourceIds2.eInvoicePrizeLabel,
            isUpdate = uiState.isEPrizeUpdate,
        )
    }
}

@Composable
fun PrizeStatus(
    monthInfoRes: Int,
    isUpdate: Boolean,
) {
    // One flag picks both the badge colour and its fixed label, so the two always agree; true
    // selects prizeDrawn and its text, false selects prizeNotDrawn.
    val colorPrizeStatus = if (isUpdate) ColorRes.prizeDrawn else ColorRes.prizeNotDrawn
    val textPrizeStatus = if (isUpdate) "已開獎" else "未開獎"
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = stringResource(monthInfoRes),
            color = colorResource(ColorRes.prizeLabel),
        )
        Spacer(modifier = Modifier.width(4.dp))
        // The rounded 4dp background is drawn before the 2dp padding, so the badge colour includes
        // that padding.
        Text(
            text = textPrizeStatus,
            modifier = Modifier
                .background(colorResource(colorPrizeStatus), RoundedCornerShape(4.dp))
                .padding(2.dp),
            color = colorResource(ColorRes.textOnPrimary),
            fontSize = 11.sp,
        )
    }
}
