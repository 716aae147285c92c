package app.category.ui

import tw.com.weltedor.invoice.ui.invoicecategorydetail.InvoiceListItem

import app.ui.empty.EmptyType
import tw.com.weltedor.invoice.util.DateUtils

data class InvoiceCategoryDetailUiState(
    // month picker
    val showMonthPicker: Boolean = false,
    // category selector
    val showCategorySelector: Boolean = false,
    // current selected category
    val currentCategory: InvoiceCategory? = null,
    // current year and month (yyyy-MM)
    val currentYearMonth: String = DateUtils.formatMillisTaiwan(System.currentTimeMillis(), "yyyy-MM"),
    val totalAmount: String = "$0",
    // empty view type
    val emptyType: EmptyType? = null,

    val leftArrowEnable: Boolean = true,
    val rightArrowEnable: Boolean = false,

    val categoryList: List<InvoiceListItem> = listOf(),
) {
    /**
     * 從 currentYearMonth 字串 (yyyy-MM) 提取月份數字去掉前導零。
     */
    val monthNumber: String
        get() = currentYearMonth.split("-").getOrNull(1)?.removePrefix("0") ?: ""

    /**
     * 從 currentYearMonth 字串 (yyyy-MM) 提取年份。
     */
    val year: String
        get() = currentYearMonth.split("-").getOrNull(0) ?: ""

}
