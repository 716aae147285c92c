/*
 * Maps each filter option one-to-one onto the ExpenseFilter constant of the same name. The when
 * expression has no else branch, so every option needs its own line.
 */
package app.invoice2

import app.model3.ExpenseFilter
import filter.InvoiceFilter as FilterOption

fun FilterOption.toScanFilter(): ExpenseFilter {
    // Each branch returns the matching constant; for example FILTER_FOOD yields
    // ExpenseFilter.FOOD.
    return when (this) {
        FilterOption.FILTER_ALL -> ExpenseFilter.ALL
        FilterOption.FILTER_CARRIER -> ExpenseFilter.CARRIER
        FilterOption.FILTER_SCAN -> ExpenseFilter.SCAN
        FilterOption.FILTER_MANUAL -> ExpenseFilter.MANUAL
        FilterOption.FILTER_FOOD -> ExpenseFilter.FOOD
        FilterOption.FILTER_HOME -> ExpenseFilter.HOME
        FilterOption.FILTER_TRAFFIC -> ExpenseFilter.TRAFFIC
        FilterOption.FILTER_CONSUME -> ExpenseFilter.CONSUME
        FilterOption.FILTER_ENTERTAINMENT -> ExpenseFilter.ENTERTAINMENT
        FilterOption.FILTER_OTHER -> ExpenseFilter.OTHER
    }
}
