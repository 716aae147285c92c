package tw.com.weltedor.invoice.ui.invoicecategorydetail

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * The screen under the year-month sheet: the category detail content of [activity]'s view model.
 * [sheetVisible] follows the state's month picker flag.
 */
@Composable
internal fun SheetBody(activity: InvoiceCategoryDetailActivity, sheetVisible: MutableState<Boolean>) {
    val viewModel = InvoiceCategoryDetailActivity.getCategoryViewModelOf(activity)
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    SideEffect { sheetVisible.value = uiState.showMonthPicker }
    activity.InvoiceCategoryDetailContent(uiState) { viewModel.dispatch(it) }
}
