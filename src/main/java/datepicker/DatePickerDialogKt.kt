/*
 * Shows a Material 3 date picker dialog while a caller-owned boolean state is true, and reports
 * the picked day through a callback. That flag is the only visibility control: confirm, dismiss
 * and outside taps all set it to false, and only confirm calls onDateSelected. A SelectableDates
 * rule can limit choices to today and earlier.
 */
package datepicker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources2.ResourceIds2
import app.theme2.getPrimary
import app.theme2.ThemedSurface
import java.util.TimeZone

@Composable
fun DateSelectionDialog(
    isShown: MutableState<Boolean>,
    initialDate: Long? = null,
    allowFutureDates: Boolean = true,
    onDateSelected: (Long?) -> Unit
) {
    // Returning before any state is remembered lets the picker state leave composition while the
    // dialog is hidden, so each reopening starts again from initialDate.
    if (!isShown.value) return

    val datePickerState = rememberDatePickerState(
        initialSelectedDateMillis = initialDate,
        selectableDates = object : SelectableDates {
            // Days after today are selectable only when future dates are allowed.
            override fun isSelectableDate(utcTimeMillis: Long): Boolean {
                // Days arrive as UTC-midnight millis of the local calendar day, so now is moved by
                // the zone's offset onto that scale: today passes this check and later days fail
                // unless allowed.
                val now = System.currentTimeMillis()
                // Example in a +2 h zone at 23:30 local time: now is 21:30 UTC, and adding
                // 7,200,000 ms gives 23:30 on today's UTC scale, so today's midnight passes and
                // tomorrow's midnight does not.
                return allowFutureDates || utcTimeMillis <= now + TimeZone.getDefault().getOffset(now)
            }
        }
    )

    // Reading this during composition recomposes on each pick, so the confirm lambda holds the
    // latest choice, or null if no day is picked.
    val selectedDate = datePickerState.selectedDateMillis

    ThemedSurface {
        DatePickerDialog(
            onDismissRequest = { isShown.value = false },
            confirmButton = {
                Text(
                    text = stringResource(ResourceIds2.confirmText),
                    color = getPrimary().value,
                    modifier = Modifier
                        .clickable {
                            isShown.value = false
                            onDateSelected(selectedDate)
                        }
                        .padding(
                            8.dp
                        )
                )
            },
            dismissButton = {
                Text(
                    text = stringResource(ResourceIds2.dismissText),
                    color = getPrimary().value,
                    modifier = Modifier
                        .clickable {
                            // Dismissing never calls onDateSelected, so the caller gets no result
                            // on cancel.
                            isShown.value = false
                        }
                        .padding(
                            8.dp
                        )
                )
            }
        ) {
            DatePicker(state = datePickerState)
        }
    }
}
