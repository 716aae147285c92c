package tw.com.weltedor.invoice.ui.invoicecategorydetail

import app.category.ui.InvoiceCategory
import tw.com.weltedor.invoice.util.DateUtils

/**
 * 定義了發票類別詳細資訊頁面可以接收的UI事件。
 * 使用sealed class來確保所有可能的事件類型都被處理。
 */
sealed class InvoiceCategoryDetailEvent {
    /**
     * 事件：更新當前選定的發票類別。
     * @param category 使用者選定的類別
     * @param yearMonth 年月，預設為目前時間的 yyyy-MM
     */
    data class UpdateCurrentCategory(
        val category: InvoiceCategory,
        val yearMonth: String = DateUtils.formatMillisTaiwan(System.currentTimeMillis(), "yyyy-MM")
    ) : InvoiceCategoryDetailEvent()

    /**
     * 事件：點擊了上一個月的箭頭。
     * @param currentYear 當前顯示的年份
     * @param currentMonth 當前顯示的月份
     */
    data class LeftArrowClick(
        val currentYear: String,
        val currentMonth: String
    ) : InvoiceCategoryDetailEvent() {
        /**
         * Declared in the body, so this value is left out of equals, hashCode, toString and copy,
         * and two clicks with the same year and month compare equal. The parts are joined with a
         * hyphen and no padding, so it matches the default "yyyy-MM" of UpdateCurrentCategory only
         * when currentMonth is already two digits: a month of "3" yields "...-3", not "...-03".
         */
        val yearMonth: String = "$currentYear-$currentMonth"
    }

    /**
     * 事件：點擊了下一個月的箭頭。
     * @param currentYear 當前顯示的年份
     * @param currentMonth 當前顯示的月份
     */
    data class RightArrowClick(
        val currentYear: String,
        val currentMonth: String
    ) : InvoiceCategoryDetailEvent() {
        /**
         * 表示年月的字串（年-月）。
         */
        val yearMonth: String = "$currentYear-$currentMonth"
    }

    /**
     * 事件：重新載入指定年月的發票列表。
     * @param yearMonth 要載入的年月
     */
    data class ReloadList(val yearMonth: String) : InvoiceCategoryDetailEvent()

    /**
     * 事件：點擊了日期選擇器。
     * @param year 當前顯示的年份
     * @param month 當前顯示的月份
     */
    data class ClickSelectorDate(
        val year: String,
        val month: String
    ) : InvoiceCategoryDetailEvent()

    /**
     * 事件：關閉類別選擇器。
     */
    data object DismissCategorySelector : InvoiceCategoryDetailEvent()

    /**
     * 事件：關閉年月選擇器。
     */
    data object DismissYearMonthSelector : InvoiceCategoryDetailEvent()

    /**
     * 事件：使用者從類別選擇器中確認了一個新的類別。
     * @param category 在篩選器中選擇的類別
     */
    data class CategoryFilterConfirm(
        val category: InvoiceCategory
    ) : InvoiceCategoryDetailEvent()

    /**
     * 事件：點擊了一個發票項目。
     * @param itemInfo 被點擊的發票項目資訊
     */
    data class ClickItemInfo(
        val itemInfo: InvoiceListItem.ItemInfo
    ) : InvoiceCategoryDetailEvent()

    /**
     * 點擊篩選的事件
     * @param eventName 事件名稱
     */
    data class ClickFilter(val eventName: String) : InvoiceCategoryDetailEvent()
}
