/*
 * Stateless month picker: it draws years and months from MonthPickerUiState and reports taps as
 * MonthPickerAction. It never changes the selection itself, so a tapped chip appears selected only
 * once the caller sends back a state whose isSelected flags reflect it. The confirm button both
 * reports the choice and closes the picker.
 */
package app.category.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The category page's month picker: the years, then the months of the picked year (months without
 * invoices can't be picked), and a confirm button.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun MonthPickerScreen(
    modifier: Modifier,
    state: MonthPickerUiState,
    onAction: (MonthPickerAction) -> Unit,
    onDismiss: () -> Unit,
) {
    // The 12dp spacing separates the year row, the month row and the button; the chips inside each
    // row are spaced 8dp.
    Column(modifier = modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each year chip reports its title, which is the value the caller receives as the
            // chosen year.
            state.yearList.forEach { year ->
                FilterChip(
                    selected = year.isSelected,
                    onClick = { onAction(MonthPickerAction.YearSelected(year.title)) },
                    label = { Text(year.title) },
                )
            }
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // A month with hasData false is drawn disabled, so its MonthSelected action can never
            // be sent.
            state.monthList.forEach { month ->
                FilterChip(
                    selected = month.isSelected,
                    enabled = month.hasData,
                    onClick = { onAction(MonthPickerAction.MonthSelected(month.title)) },
                    label = { Text(month.title) },
                )
            }
        }
        // ConfirmClicked is sent before onDismiss, so the caller acts on the confirmed month
        // before the picker is dismissed.
        Button(
            onClick = {
                onAction(MonthPickerAction.ConfirmClicked)
                onDismiss()
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Uses the platform's own OK string, so the label needs no app resource.
            Text(stringResource(android.R.string.ok))
        }
    }
}
