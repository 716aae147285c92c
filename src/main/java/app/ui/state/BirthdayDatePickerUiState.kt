/*
 * Pairs an observable Compose flag that opens the birthday picker with an optional chosen time.
 */
package app.ui.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class BirthdayDatePickerUiState(
    val openBirthdayDatePicker: MutableState<Boolean> = mutableStateOf(false),
    val birthdayTimeMillis: Long? = null
)
