/*
 * Returns the activity's default ViewModelProvider.Factory whenever invoked, for use where a
 * factory-producing function is required.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class RetainedViewModelFactory(private val activity: ComponentActivity): Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
