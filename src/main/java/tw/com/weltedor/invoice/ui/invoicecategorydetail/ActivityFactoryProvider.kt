/*
 * Lazily hands out the activity's default ViewModel factory, looking it up on each invocation
 * rather than when the provider is built.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/** Supplies the Activity's default ViewModel factory. */
class ActivityFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
  override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
