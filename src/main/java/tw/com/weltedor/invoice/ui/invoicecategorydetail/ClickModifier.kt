/*
 * Builds a modifier that makes an element clickable with no ripple, and on a tap sends a
 * LeftArrowClick event with the given year and month to onEvent.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

// Clickable without a ripple indication
internal fun Modifier.leftArrowClickable(
    enabled: Boolean,
    onEvent: (InvoiceCategoryDetailEvent) -> Unit,
    year: String,
    month: String
): Modifier = composed {
    // Remembering the source inside composed keeps one instance per use site across
    // recompositions; pairing it with a null indication is what removes the ripple.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null,
        enabled = enabled,
        onClick = {
            onEvent(InvoiceCategoryDetailEvent.LeftArrowClick(year, month))
        },
    )
}
