/*
 * Supplies the activity's default ViewModel factory on demand, reading it each time the provider
 * is invoked.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
  override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
