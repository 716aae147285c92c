/*
 * Holds the year rows, month rows and chosen year-month string.
 */
package app.category.ui

data class MonthPickerUiState(
    val yearList: List<MonthPickerUiModel> = emptyList(),
    val monthList: List<MonthPickerUiModel> = emptyList(),
    val currentYearMonth: String = ""
)
