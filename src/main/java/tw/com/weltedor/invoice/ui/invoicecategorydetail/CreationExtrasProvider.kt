package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies creation extras from [creationExtrasProducer], falling back to the activity's defaults.
 */
class CreationExtrasProvider(
  private val creationExtrasProducer: (() -> CreationExtras)?,
  private val activity: ComponentActivity,
) : () -> CreationExtras {
  /**
   * The fallback is used only when no producer is given; a given producer's result is always
   * returned.
   */
  override operator fun invoke(): CreationExtras =
    creationExtrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
