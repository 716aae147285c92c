package app.category.ui

/** Whether a month picker cell is a year or a month. */
enum class MonthPickerType { YEAR, MONTH }

/** One cell of the month picker: its text, whether it is picked, whether it has invoices. */
data class MonthPickerUiModel(
    val title: String,
    val isSelected: Boolean,
    val hasData: Boolean,
    val type: MonthPickerType,
)

/** What the month picker sends to MonthPickerViewModel.onAction. */
sealed class MonthPickerAction {
    data class YearSelected(val year: String) : MonthPickerAction()
    data class MonthSelected(val month: String) : MonthPickerAction()
    data object ConfirmClicked : MonthPickerAction()
}
