/*
 * Defers reading the activity's ViewModelStore until invoked, so the store is fetched at call
 * time.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the Activity's ViewModelStore.
 */
class ActivityStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
  override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
