/*
 * Returns the activity's ViewModelStore each time it is invoked, deferring the lookup until a
 * caller needs it.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
  override operator fun invoke() = activity.viewModelStore
}
