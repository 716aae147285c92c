/*
 * Returns the activity's default ViewModelProvider.Factory, read afresh from the activity on every
 * call.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactory(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
