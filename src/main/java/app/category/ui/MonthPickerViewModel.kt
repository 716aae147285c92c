/*
 * Drives a year and month picker. setYearMonthData stores the available year-month strings and the
 * current selection. refresh or a selection in onAction rebuilds the year and month rows into a
 * StateFlow, and ConfirmClicked emits the shown year-month as an effect. The lateinit fields are
 * shared state that setYearMonthData must fill before any action or state build, or reading them
 * throws. Selecting a year clamps the kept month into that year's range of available months.
 */
package app.category.ui

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class MonthPickerViewModel : ApiViewModel() {
    private lateinit var yearMonthList: List<String>
    private lateinit var groupedYearMonth: Map<String, List<String>>
    private lateinit var selectedYear: String
    private lateinit var selectedMonth: String

    private val _state = MutableStateFlow(MonthPickerUiState())
    val uiStateFlow: StateFlow<MonthPickerUiState> = _state.asStateFlow()

    fun onAction(action: MonthPickerAction) {
        when (action) {
            is MonthPickerAction.YearSelected -> {
                selectedYear = action.year
                // Months of the chosen year as Ints in input order. toInt throws on non-numeric
                // parts, and an unknown year gives an empty list.
                val available = groupedYearMonth[selectedYear]?.map { it.toInt() } ?: emptyList()
                val currentMonth = selectedMonth.toInt()
                val isMonthAvailable = available.contains(currentMonth)
                // Clamp the month into the range of months the selected year has data for
                if (!isMonthAvailable) {
                    val firstMonth = available.firstOrNull()
                    val lastMonth = available.lastOrNull()

                    // With available [3, 4, 7], month 1 becomes 3 and month 10 becomes 7. Month 5
                    // stays 5 because it lies inside the range, and an empty list leaves the month
                    // unchanged.
                    selectedMonth = when {
                        firstMonth != null && currentMonth < firstMonth -> firstMonth.toString()
                        lastMonth != null && currentMonth > lastMonth -> lastMonth.toString()
                        else -> selectedMonth
                    }
                }

                // Passing null for month makes updateSelection use the possibly clamped
                // selectedMonth.
                updateSelection(year = selectedYear, month = null)
            }

            is MonthPickerAction.MonthSelected -> {
                selectedMonth = action.month
                updateSelection(year = null, month = selectedMonth)
            }

            MonthPickerAction.ConfirmClicked -> {
                // Sends whatever the state holds, which stays empty until refresh or a selection
                // has built state.
                emitEvent(MonthPickerEffect.OnConfirmClick(_state.value.currentYearMonth))
            }
        }
    }

    sealed class MonthPickerEffect : ViewEvent() {
        data class OnConfirmClick(val currentYearMonth: String) : MonthPickerEffect()
    }


    // Groups the "year-month" entries by year, keeping only the month part as values
    fun setYearMonthData(yearMonthList: List<String>, currentYearMonth: String) {
        this.yearMonthList = yearMonthList
        // For example, "2024-3" and "2024-11" group as "2024" to ["3", "11"].
        groupedYearMonth = yearMonthList.groupBy({ it.substringBefore("-") }, { it.substringAfter("-") })
        selectedYear = currentYearMonth.split("-")[0]
        selectedMonth = currentYearMonth.split("-")[1]
    }

    fun refresh(initialCurrentYearMonth: String) {
        // Returns early only when nothing has been set; setYearMonthData fills all four fields
        // together.
        if (!::yearMonthList.isInitialized && !::groupedYearMonth.isInitialized &&
            !::selectedYear.isInitialized && !::selectedMonth.isInitialized
        ) {
            return
        }

        // The state's year-month comes from the argument, while the highlighted rows follow the
        // stored selection.
        updateState(
            currentYearMonth = initialCurrentYearMonth,
            year = selectedYear,
            month = selectedMonth
        )
    }


    private fun buildYearItems(selectedYear: String): List<MonthPickerUiModel> {
        // Years are made distinct and sorted as strings, and each one is marked as having data.
        return yearMonthList.map { yearMonth ->
            yearMonth.substringBefore("-")
        }.distinct()
            .sorted()
            .map { year ->
                buildYearItem(year, selectedYear)
            }
    }


    private fun buildYearItem(year: String, selectedYear: String): MonthPickerUiModel {
        return MonthPickerUiModel(
            title = year,
            isSelected = year == selectedYear,
            hasData = true,
            type = MonthPickerType.YEAR
        )
    }

    private fun buildMonthItems(
        year: String,
        selectedMonth: String,
        groupedYearMonth: Map<String, List<String>>
    ): List<MonthPickerUiModel> {
        // Always yields twelve rows. A month counts as having data only if its unpadded text, such
        // as "3", appears in that year's group.
        return (1..12).map { month ->
            val monthText = month.toString()
            val hasData = groupedYearMonth[year]?.contains(monthText) == true
            MonthPickerUiModel(
                title = month.toString(),
                isSelected = monthText == selectedMonth,
                hasData = hasData,
                type = MonthPickerType.MONTH
            )
        }
    }


    private fun updateSelection(year: String?, month: String?) {
        val yearval = year ?: selectedYear
        val monthval = month ?: selectedMonth
        updateState("$yearval-$monthval", yearval, monthval)
    }

    private fun updateState(
        currentYearMonth: String,
        year: String,
        month: String,
    ) {
        val yearItems = buildYearItems(selectedYear = year)
        val monthItems = buildMonthItems(
            year = year,
            selectedMonth = month,
            groupedYearMonth = groupedYearMonth
        )

        // Applies the rebuilt rows and year-month in one atomic update.
        _state.update {
            it.copy(
                yearList = yearItems,
                monthList = monthItems,
                currentYearMonth = currentYearMonth,
            )
        }
    }
}
