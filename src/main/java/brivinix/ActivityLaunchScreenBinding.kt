package brivinix

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.model.Category2

/**
 * State of the exchange-result sheet (renderScreen): shown while isShowing is true, with the
 * message and button texts picked for the exchanged item's category.
 */
data class ActivityLaunchScreenBinding(
    val isShowing: MutableState<Boolean> = mutableStateOf(false),
    val buttonRestId: Int = 0,
    val messageRestId: Int = 0,
    val category: Category2? = null,
    val onButtonClick: (Category2?) -> Unit = {},
    val onDismiss: () -> Unit = {}
)
