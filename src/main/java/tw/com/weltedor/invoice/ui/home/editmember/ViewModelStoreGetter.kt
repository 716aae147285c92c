/*
 * Returns the activity's ViewModelStore, read from the activity each time it is invoked.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
