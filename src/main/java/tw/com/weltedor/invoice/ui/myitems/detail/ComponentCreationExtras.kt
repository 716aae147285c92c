/*
 * Gives CreationExtras for building a view model: the producer's output if a producer was passed,
 * else the activity's default extras.
 */
package tw.com.weltedor.invoice.ui.myitems.detail

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ComponentCreationExtras(private val producer: (()-> CreationExtras)?, private val activity: ComponentActivity): Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return producer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
