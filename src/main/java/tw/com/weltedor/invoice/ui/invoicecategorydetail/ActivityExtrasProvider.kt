package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * Supplies creation extras for ViewModel creation from [creationExtrasProducer],
 * falling back to the activity's defaults.
 */
class ActivityExtrasProvider(
  private val creationExtrasProducer: (() -> CreationExtras)?,
  private val activity: ComponentActivity,
) : () -> CreationExtras {
  /**
   * Defaults are used only when creationExtrasProducer is null; otherwise the producer's extras
   * are returned unchanged, with no merging.
   */
  override operator fun invoke(): CreationExtras =
    creationExtrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
