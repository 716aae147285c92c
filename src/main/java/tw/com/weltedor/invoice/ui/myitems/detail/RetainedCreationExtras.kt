/*
 * Produces CreationExtras for view model creation: the producer's result when a producer is given,
 * otherwise the activity's default extras.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class RetainedCreationExtras(private val producer: (()-> CreationExtras)?, private val activity: ComponentActivity): Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return producer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
