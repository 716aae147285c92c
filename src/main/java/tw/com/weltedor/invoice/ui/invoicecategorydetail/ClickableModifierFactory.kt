/*
 * Builds a clickable modifier that reports taps as category ClickFilter actions, with no visual
 * indication and an enable flag fixed at construction.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceCategoryDetailEvent as InvoiceCategoryDetailUiAction
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class ClickableModifierFactory(
  private val enabled: Boolean,
  private val onClick: (InvoiceCategoryDetailUiAction) -> Unit,
) {
  @Composable
  fun createModifier(composed: Modifier): Modifier {
    // remember keeps one interaction source across recompositions, and with enabled false, clicks
    // are ignored.
    return composed.clickable(
      interactionSource = remember { MutableInteractionSource() },
      indication = null,
      enabled = enabled,
      onClick = CategoryClickAction(onClick),
    )
  }
}
