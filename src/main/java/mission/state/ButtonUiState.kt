/*
 * Describes a confirm button; the defaults give an enabled, idle primary button with empty text.
 */
package mission.state

import app.button.ConfirmButtonType

data class ButtonUiState(
    val text: String = "",
    val buttonType: ConfirmButtonType = ConfirmButtonType.Primary,
    val enabled: Boolean = true,
    val isLoading: Boolean = false,
)
