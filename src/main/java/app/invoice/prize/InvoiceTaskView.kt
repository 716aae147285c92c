/*
 * Renders one task row and turns taps and lifecycle changes into InvoiceScreenEvents sent through
 * the supplied callback. showTask is the public entry point and delegates to drawTask, which lays
 * out the icon, name, optional description tag and action button, and also registers a lifecycle
 * listener. Row taps and button taps each run the task's own click action before sending their
 * event. The isTask flag swaps the button for a progress spinner.
 */
package app.invoice.prize

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import app.invoice.InvoiceListTask
import app.invoice.ui2.InvoiceScreenEvent
import app.resources2.R
import app.model.Action as TaskActionType
import app.theme2.getPrimary
import app.snackbar.OnLifecycleEvent

@Composable
private fun drawTask(
    invoiceListTask: InvoiceListTask,
    onAction: (InvoiceScreenEvent) -> Unit,
) {
    // Every lifecycle event reaches onLifecycleEvent, which filters out all but those moving to
    // RESUMED.
    OnLifecycleEvent { _, event ->
        onLifecycleEvent(invoiceListTask, onAction, event)
    }
    // clickable comes before padding, so the whole padded area of the row responds to taps.
    Row(
        modifier = Modifier
            .clickable { onEditClick(invoiceListTask, onAction) }
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.cardBackground))
            .padding(start = 16.dp, end = 16.dp, top = 10.dp, bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(id = R.drawable.taskIcon),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 12.dp),
        )
        // weight(1f) gives the text column only the width left after the icon and button, so long
        // names are ellipsized instead of pushing the button out.
        Column(
            modifier = Modifier
                .weight(1f),
        ) {
            Text(
                text = invoiceListTask.taskName,
                color = colorResource(id = R.color.textPrimary),
                fontSize = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The tag appears only when taskDesc is non-null, and an empty string still draws an
            // empty tag.
            invoiceListTask.taskDesc?.let {
                Text(
                    text = it,
                    color = colorResource(id = R.color.textSecondary),
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier
                        .padding(top = 2.dp)
                        .background(colorResource(id = R.color.tagBackground), RoundedCornerShape(4.dp))
                        .padding(horizontal = 8.dp, vertical = 1.dp),
                )
            }
        }
        Box(
            modifier = Modifier.padding(start = 12.dp),
            contentAlignment = Alignment.Center,
        ) {
            val isTask = invoiceListTask.isTask
            // While set, a progress indicator stands in for the hidden, disabled button.
            if (isTask) {
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = getPrimary().value,
                    strokeWidth = 2.dp,
                )
            }
            // Tasks whose taskState equals the Collect action value get the collect colour, and
            // all others use the theme primary.
            val buttonColor = if (invoiceListTask.task.taskState == TaskActionType.Collect.value) {
                colorResource(id = R.color.collectButton)
            } else {
                getPrimary().value
            }
            // The button is faded to alpha 0 instead of being removed, so the Box keeps the
            // button's size and the spinner centres over the same space without the row shifting.
            Text(
                text = invoiceListTask.actionText,
                modifier = Modifier
                    .alpha(if (isTask) 0f else 1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = !isTask,
                    ) { onActionClick(invoiceListTask, onAction) }
                    .background(buttonColor, RoundedCornerShape(32.dp))
                    .padding(horizontal = 10.dp, vertical = 4.dp),
                color = colorResource(id = R.color.buttonText),
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Of the lifecycle events, only ON_RESUME has RESUMED as its target state. The view-tracking event
 * therefore fires once for each resume, including every return to the screen.
 */
private fun onLifecycleEvent(
    invoiceListTask: InvoiceListTask,
    onAction: (InvoiceScreenEvent) -> Unit,
    event: Lifecycle.Event,
) {
    if (event.targetState == Lifecycle.State.RESUMED) {
        onAction(
            InvoiceScreenEvent.TrackAdvertisementViewEvent(
                invoiceListTask.task,
                invoiceListTask.type
            )
        )
    }
}

/**
 * The task's own button action runs before the click event is sent.
 */
private fun onActionClick(invoiceListTask: InvoiceListTask, onAction: (InvoiceScreenEvent) -> Unit) {
    invoiceListTask.buttonClickAction()
    onAction(InvoiceScreenEvent.OnAdvertisementButtonClick(invoiceListTask))
}

/**
 * The item-click event carries the type, the id and the target page, with an empty string used
 * when targetPage is null.
 */
private fun onEditClick(invoiceListTask: InvoiceListTask, onAction: (InvoiceScreenEvent) -> Unit) {
    invoiceListTask.contentClickAction()
    onAction(
        InvoiceScreenEvent.OnAdvertisementItemClick(
            invoiceListTask.type,
            invoiceListTask.taskId,
            invoiceListTask.task.targetPage.orEmpty()
        )
    )
}

/**
 * InvoiceTaskItem uses this public wrapper because drawTask is private to this file.
 */
@Composable
fun showTask(invoiceListTask: InvoiceListTask, onAction: (InvoiceScreenEvent) -> Unit) {
    drawTask(invoiceListTask, onAction)
}
