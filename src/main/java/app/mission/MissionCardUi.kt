/*
 * Display data for one mission card: image, texts, icons and button style. isButtonLoading is a
 * Compose MutableState, so the button's loading spinner can be toggled in place without building a
 * new card.
 */
package app.mission

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.button.ConfirmButtonType

data class MissionCardUi(
    val id: Int,
    val image: String,
    val title: String,
    val rewardDescription: String,
    val rewardIcon: Int,
    val hasRewardIconTint: Boolean,
    val highlightDescription: String,
    val highlightIcon: Int,
    val buttonText: String,
    val buttonType: ConfirmButtonType,
    val isButtonEnabled: Boolean,
    val isButtonLoading: MutableState<Boolean> = mutableStateOf(false)
)
