/*
 * Drives an invoice list screen filtered by category and month: dispatch turns UI events into
 * updates of one immutable uiState flow and, for month or category changes, starts loadInvoices.
 * loadInvoices queries the repository for the selected month, totals the prices, and either posts
 * an empty-record message or turns the date groups into header, item and divider rows. The months
 * list is filled once, asynchronously, at construction; it is ordered newest first and drives the
 * arrow buttons. The cached invoices list backs navigation to the detail page.
 */
package tw.com.weltedor.invoice.ui.invoicecategorydetail

import analytics.Analytics
import androidx.lifecycle.viewModelScope
import app.category.ui.CategoryMapper
import app.category.ui.InvoiceCategory
import app.category.ui.InvoiceCategoryDetailUiState
import app.ui.empty.EmptyType
import app.invoice.entity.Invoice
import app.invoice.InvoiceDetailIntentData
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.invoice.repository.InvoiceRepository
import app.resources2.ResourceIds2
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.DateUtils

/**
 * Uses InvoiceRepository for every query and CategoryMapper to turn the selected UI category into
 * the repository's filter argument.
 */
class InvoiceCategoryDetailViewModel(
    val invoiceRepository: InvoiceRepository,
    private val invoiceCategoryMapper: CategoryMapper
) : ApiViewModel() {

    private val mutableUiState = MutableStateFlow(InvoiceCategoryDetailUiState())
    val uiState: StateFlow<InvoiceCategoryDetailUiState> = mutableUiState.asStateFlow()

    /**
     * Filled asynchronously by loadMonths, so it stays empty until that coroutine finishes and
     * every arrow lookup finds index -1. Index 0 holds the newest month.
     */
    val months: MutableList<String> = arrayListOf()

    /**
     * Flat copy of the last loaded month, in the same order as the displayed rows; ClickItemInfo
     * builds its navigation lists from it.
     */
    private var invoices: List<Invoice> = listOf()

    /**
     * Each new load cancels the previous one, so only the latest category or month choice writes
     * the state.
     */
    private var loadJob: Job? = null

    init {
        loadMonths()
    }

    /**
     * Builds the item subtitle: invoices without details get the no-detail text, and others get
     * their detail names joined with commas, which costs one repository query per call.
     */
    private suspend fun loadInvoiceNumbers(number: String, isFetchable: Boolean): String {
        if (!isFetchable) {
            return BaseActivity2.getAppContext().getString(ResourceIds2.noDetailText)
        }

        return invoiceRepository.queryInvoiceDetails(number).map { it.detailName }.joinToString(",")
    }

    private fun hasPreviousMonth(indexOf: Int): Boolean {
        return indexOf > 0
    }

    private fun hasNextMonth(indexOf: Int): Boolean {
        // For index -1 this is still true whenever months is non-empty, which is why
        // LeftArrowClick also checks indexOf >= 0.
        return months.size - 1 > indexOf
    }

    private fun loadMonths() {
        viewModelScope.launch {
            // The earliest invoTime, formatted as yyyy-MM, starts the range. With no timed
            // invoices, the range starts and ends at the current month.
            val invoices = invoiceRepository.fetchAllInvoices()

            months.addAll(
                DateUtils.monthRange(
                    invoices.mapNotNull { it.invoTime }.minOrNull()?.let { DateUtils.formatEpochSeconds(it.toLong(), "yyyy-MM") } ?: uiState.value.currentYearMonth,
                    uiState.value.currentYearMonth,
                    true
                ).reversed() // newest first: the left arrow (index + 1) steps back a month
            )
        }
    }

    private fun loadInvoices() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Reads category, year and month from uiState, so callers set them before calling;
            // without a category nothing loads.
            val category = uiState.value.currentCategory ?: return@launch

            val category2 = invoiceCategoryMapper.map(category)

            // A null mapping result falls back to grouping all of the month's invoices by day,
            // with no category filter.
            val invoices = if (category2 != null) {
                invoiceRepository.groupInvoicesByDate(
                    category2,
                    uiState.value.year,
                    uiState.value.monthNumber
                )
            } else {
                invoiceRepository.groupInvoicesByDay(
                    uiState.value.year,
                    uiState.value.monthNumber
                )
            }

            this@InvoiceCategoryDetailViewModel.invoices =
                invoices.map { it.value }.flatMap { it }

            // Runs before the empty check, so an empty month shows a total of $0.
            updateTotalAmount(invoices)

            if (invoices.isEmpty()) {
                setMessage(EmptyType.NoRecord(ResourceIds2.noRecordTitle, ResourceIds2.noRecordDescription))
            } else {
                // Header label is the date followed by its weekday name; a missing date becomes an empty label
                val map = mutableMapOf<String, List<Invoice>>()
                invoices.forEach { (date, invoiceList) ->
                    map[date?.let { it + " " + DateUtils.getWeekdayName(it, "yyyy/MM/dd") } ?: ""] = invoiceList
                }

                // mutableMapOf keeps insertion order, so sections follow the group order the
                // repository returned.
                buildInvoiceSections(map)
            }
        }
    }

    /**
     * Emits one Header per date, then one ItemInfo per invoice. The last item of a date hides its
     * divider, and a DividerItem separates dates but never follows the last one. Items are built
     * one at a time, awaiting each detail query.
     */
    private suspend fun buildInvoiceSections(invoices: Map<String, List<Invoice>>) {
        val result = mutableListOf<InvoiceListItem>()

        invoices.toList().forEachIndexed { index, (date, dateInvoices) ->
            result.add(InvoiceListItem.Header(date))

            // Prices use Locale.US grouping, so a price of 1234 shows as invoice.currency followed
            // by $1,234.
            dateInvoices.forEachIndexed { index2, invoice ->
                result.add(
                    InvoiceListItem.ItemInfo(
                        invoice.invoNo,
                        invoice.invoSellerName,
                        loadInvoiceNumbers(invoice.invoNo, invoice.invoHasDetail == "Y"),
                        invoice.currency + "$" + NumberFormat.getInstance(Locale.US).format(invoice.invoPrice),
                        showDivider = index2 != dateInvoices.size - 1
                    )
                )
            }

            if (index != invoices.size - 1) {
                result.add(InvoiceListItem.DividerItem)
            }
        }

        setInvoiceList(result)
    }

    /**
     * For three months with the newest at index 0, the newest gives leftArrowEnable true and
     * rightArrowEnable false, and the oldest (index 2) gives the reverse. This matches
     * LeftArrowClick stepping to index + 1 and RightArrowClick to index - 1. A month not in the
     * list (-1) enables both.
     */
    private fun updateMonthArrows(month: String, months: List<String>) {
        val indexOf = months.indexOf(month)

        val showRightArrow = months.size - 1 != indexOf
        val showLeftArrow = indexOf != 0

        mutableUiState.update {
            it.copy(
                leftArrowEnable = showRightArrow,
                rightArrowEnable = showLeftArrow
            )
        }
    }


    private fun setInvoiceList(list: List<InvoiceListItem>) {
        mutableUiState.update {
            it.copy(
                emptyType = null,
                categoryList = list
            )
        }
    }

    /**
     * Only toggles showCategorySelector: ClickFilter opens the selector, while
     * CategoryFilterConfirm and DismissCategorySelector close it.
     */
    private fun setLoading(loading: Boolean) {
        mutableUiState.update {
            it.copy(showCategorySelector = loading)
        }
    }

    private fun setCategory(category: InvoiceCategory) {
        mutableUiState.update {
            it.copy(currentCategory = category)
        }
    }

    private fun setSelectedMonth(month: String) {
        mutableUiState.update {
            it.copy(currentYearMonth = month)
        }
    }

    private fun setMessage(emptyType: EmptyType?) {
        mutableUiState.update {
            it.copy(emptyType = emptyType)
        }
    }

    private fun updateTotalAmount(invoices: Map<String?, List<Invoice>>) {
        // Sums into a Long across all date groups.
        var total = 0L

        invoices.values.flatten().forEach {
            total += it.invoPrice
        }

        // Uses the default locale, unlike item prices, which use Locale.US; for prices 120 and 80
        // the label is $200.
        mutableUiState.update {
            it.copy(totalAmount = "$" + NumberFormat.getInstance().format(total))
        }
    }

    /**
     * The type parameter is null when no category is set.
     */
    private fun trackClick(eventName: String) {
        Analytics.trackEvent(
            eventName,
            Pair("type", uiState.value.currentCategory?.toIconType()?.event)
        )
    }

    fun dispatch(action: InvoiceCategoryDetailEvent) {
        when (action) {
            is InvoiceCategoryDetailEvent.ClickFilter -> {
                setLoading(true)
                trackClick(action.eventName)
            }

            is InvoiceCategoryDetailEvent.ClickSelectorDate -> {
                // Only records the month and opens the picker; no load starts here.
                val yearMonth = "${action.year}-${action.month}"
                mutableUiState.update {
                    it.copy(showMonthPicker = true, currentYearMonth = yearMonth)
                }

                trackClick("categoryDetail_switchMonth_click_")
            }


            is InvoiceCategoryDetailEvent.LeftArrowClick -> {
                // If the month is not in months, indexOf gives -1 and nothing loads.
                val indexOf = months.indexOf(action.yearMonth)

                if (indexOf >= 0 && hasNextMonth(indexOf)) {
                    // Months are newest first, so index + 1 is the month before the current one.
                    val month = months[indexOf + 1]

                    setSelectedMonth(month)
                    updateMonthArrows(month, months)

                    loadInvoices()
                }

                trackClick("categoryDetail_previousMonth_click_")
            }

            is InvoiceCategoryDetailEvent.RightArrowClick -> {
                val indexOf = months.indexOf(action.yearMonth)

                if (hasPreviousMonth(indexOf)) {
                    // index - 1 is the next newer month; an unknown month (-1) fails
                    // hasPreviousMonth and loads nothing.
                    val month = months[indexOf - 1]

                    setSelectedMonth(month)
                    updateMonthArrows(month, months)

                    loadInvoices()
                }

                trackClick("categoryDetail_nextMonth_click_")
            }

            is InvoiceCategoryDetailEvent.CategoryFilterConfirm -> {
                setLoading(false)
                setCategory(action.category)
                loadInvoices()
            }

            is InvoiceCategoryDetailEvent.UpdateCurrentCategory -> {
                setCategory(action.category)
                // Sets category and month without refreshing the arrows, unlike ReloadList.
                setSelectedMonth(action.yearMonth)
                loadInvoices()
            }

            InvoiceCategoryDetailEvent.DismissCategorySelector -> {
                setLoading(false)
            }

            InvoiceCategoryDetailEvent.DismissYearMonthSelector -> {
                mutableUiState.update {
                    it.copy(showMonthPicker = false)
                }
            }

            is InvoiceCategoryDetailEvent.ClickItemInfo -> {
                // Both lists follow the order of invoices, so position i in each refers to the
                // same invoice. The tapped invoice's position is passed as the starting index, or
                // -1 if its number is not in the current list.
                val invoiceNumbers = ArrayList(invoices.map { it.invoNo })
                val isSpend = ArrayList(invoices.map { it.winningStatus })

                val indexOfNumber = invoiceNumbers.indexOf(action.itemInfo.invoiceNo)

                emitEvent(
                    NavigationEvent.OpenInvoiceDetailPage(
                        InvoiceDetailIntentData(
                            invoiceNumbers,
                            indexOfNumber,
                            invoiceStatusList = isSpend,
                            hasGift = false
                        )
                    )
                )

                trackClick("categoryDetail_invoiceDetail_click_")
            }

            is InvoiceCategoryDetailEvent.ReloadList -> {
                setSelectedMonth(action.yearMonth)
                // Arrows are computed from whatever months holds at this moment.
                updateMonthArrows(action.yearMonth, months)
                loadInvoices()
            }
        }
    }

    /**
     * Navigation requests passed to emitEvent; OpenInvoiceDetailPage carries the whole month's
     * invoice numbers, their statuses and the starting index.
     */
    sealed class NavigationEvent : ApiViewModel.ViewEvent() {
        data class OpenInvoiceDetailPage(
            val invoiceDetailIntentData: InvoiceDetailIntentData
        ) : NavigationEvent()
    }
}
