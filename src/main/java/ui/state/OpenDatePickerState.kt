/*
 * Date picker visibility state plus an optional initial selection in milliseconds.
 */
package ui.state

import androidx.compose.runtime.MutableState

data class OpenDatePickerState(
    val isShown: MutableState<Boolean>,
    val initialSelectedDateMillis: Long?
)
