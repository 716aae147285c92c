/*
 * Display data for one shop card; isButtonLoading is Compose state, so changing its value redraws
 * the button without copying the card.
 */
package brivinix

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class ShopCardUi(
    val id: Int,
    val image: String,
    val title: String,
    val iNCoinCount: Int?,
    val coinCount: Int?,
    val buttonText: String?,
    val isButtonEnabled: Boolean = false,
    val isButtonLoading: MutableState<Boolean> =  mutableStateOf(false) ,
    val isLocked: Boolean = false,
)
