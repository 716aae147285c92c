/*
 * Supplies view model CreationExtras: the producer's result when both the producer and its result
 * are non-null, else the activity's default extras.
 */
package tw.com.weltedor.invoice.ui.home.editmember

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: activity.defaultViewModelCreationExtras
}
