/*
 * Drives an invoice search screen: each query change stores the query, loads matching invoices
 * from the repository and rebuilds sorted result rows, while a delayed job moves the query into a
 * persisted history list. loadInitialData restores that history and sends the latest invoices to
 * an API in batches, writing each returned record's note, detail, timestamp, code and line items
 * back through the repository. Results, query, sort order, sheet flag and history all live in one
 * SearchUiState, and navigation or scrolling goes out as SearchEvent values. Each of the three job
 * fields cancels its previous job, so newer work replaces older work.
 */
package tw.com.weltedor.invoice.ui.search

import android.util.Log
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.invoice.InvoiceDetailIntentData
import app.invoice.entity.Invoice
import app.invoice.entity.InvoiceDetailEntity
import app.invoice.repository.InvoiceRepository
import app.preferences.AppPreferences
import app.resources2.ResourceIds2
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import model.SearchResultItem
import model.SearchUiState
import model.SortOrder
import tw.com.weltedor.invoice.data.dto.message.InvoiceSyncResponse
import tw.com.weltedor.invoice.util.replaceAll

class InvoiceSearchViewModel(private val invoiceRepository: InvoiceRepository) : ApiViewModel() {

	sealed class SearchEvent: ApiViewModel.ViewEvent() {
		data object ScrollToTop: SearchEvent()
		data class OpenWebView(val url: String): SearchEvent()
		data class EnterInvoiceBookDetail(val invoiceDetailIntentData: InvoiceDetailIntentData): SearchEvent()
	}

	@get:JvmName("lazyUiState") private val uiState by lazy { createUiState() }
	/**
	 * Last sorted list; openInvoiceDetail and the search analytics read it, and selectSortOrder
	 * re-sorts it.
	 */
	private var invoices: List<Invoice> = emptyList()
	private var searchJob: Job? = null
	private var suggestionJob: Job? = null
	private var resultJob: Job? = null

	// The lazy property's own private getter is getUiState() on the JVM too.
	@JvmName("searchUiState")
	fun getUiState() = uiState

	fun loadInitialData() {
		saveHistory()
		loadInvoices()
	}

	fun handleAction(action: SearchAction) {
		when (action) {
			is SearchAction.QueryChanged -> submitSearch(action.query)
			is SearchAction.OpenInvoiceDetail -> launchIfIdle { openInvoiceDetail(action.index) }
			SearchAction.SortClick -> {
				uiState.showSortSheet.value = true
			}
			is SearchAction.SortSelected -> {
				selectSortOrder(action.sortOrder)
			}
			SearchAction.RecordDelete -> {
				clearSearchHistory()
			}
			SearchAction.FaqClick -> {
				emitEvent(SearchEvent.OpenWebView("https://help.example/news/?page_id=9013&utm_source=app&utm_medium=search&utm_campaign=FAQ"))
			}
		}
	}

	private fun createUiState() = SearchUiState()

	private fun loadInvoices() {
		viewModelScope.launch {
			val invoices = invoiceRepository.fetchLatestInvoices().takeIf { it.isNotEmpty() }
			// Each batch becomes one request; for example, 120 invoices are sent as 50, 50 and 20.
			invoices?.chunked(50)?.forEach {
			val invoiceNoStr = it.map { "${it.invoNo},${it.invoTerm}" }
					syncInvoices(it)
				}
		}
	}

	private fun syncInvoices(carrierCardList: List<Invoice>) =
		sendApiWithLoading(false, { invoiceRepository.fetchCarrierCardsFor(carrierCardList) }) { body ->
			(body as InvoiceSyncResponse).records.forEach {
				// Each record gets its own coroutine, so the writes within one record run in
				// order, but records may finish in any order.
				viewModelScope.launch {
					invoiceRepository.updateInvoiceNote(it.note, it.invoiceNo)
					invoiceRepository.saveInvoiceDetail(
						it.carrierCode,
						it.sequence,
						it.detailName,
						it.invoiceNo
					)
					invoiceRepository.updateInvoiceTimestamp(
						parseRocDateTime(it.date, it.time),
						it.invoiceNo
					)
					invoiceRepository.updateInvoiceCode(it.invoiceCode, it.invoiceNo)
					// Runs before the lines are saved one by one, each wrapped in a single-element
					// array.
					invoiceRepository.deleteInvoiceDetail(it.invoiceNo)
					it.lines.forEach { detail ->
						invoiceRepository.saveInvoiceItem(arrayOf(InvoiceDetailEntity(it.invoiceNo, detail)))
					}
				}
			}
		}

	// Converts a Minguo calendar date ("yyyMMdd") and a time ("HH:mm:ss") into epoch seconds
	private fun parseRocDateTime(rocDate: String, rocTime: String): Int {
		// An empty time yields 0 rather than a parse attempt.
		if (rocTime == "") return 0
		// The first three digits are the Minguo year, offset by 1911 to the Gregorian year; the
		// rest are month and day.
		val rocYear = (rocDate.substring(0, 3).toInt() + 1911).toString()
		val rocMonth = rocDate.substring(3, 5)
		val rocDayStr = rocDate.substring(5)
		// Parsed in the device's default locale and time zone.
		val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
		return try {
			val rocDate = format.parse("$rocYear-$rocMonth-$rocDayStr $rocTime")
			// Milliseconds divided by 1000 give seconds, then narrowed to Int.
			rocDate!!.time / 1000
		} catch (e: ParseException) {
			Log.e("InvoiceSearchViewModel", "updateInvoiceTime: ", e)
			0L
		}.toInt()
	}

	private fun openInvoiceDetail(index: Int) {
		// The detail screen gets every invoice number and status plus the tapped index, so its
		// order matches the shown rows.
		val invoiceList2 = ArrayList(invoices.map { it.invoNo })
		val invoiceStatusList = ArrayList(invoices.map { it.winningStatus })
		emitEvent(
			SearchEvent.EnterInvoiceBookDetail(
				InvoiceDetailIntentData(
					invoiceNoList = invoiceList2,
					index = index,
					page = "",
					hasGift = false,
					invoiceStatusList = invoiceStatusList
				)
			)
		)
	}

	private fun buildResultItems(list: List<Invoice>) {
		val sorted = sortInvoices(list, uiState.sortOrder.value)
		invoices = sorted
		// A newer list cancels the one still being built, so an older list never replaces it.
		resultJob?.cancel()
		// Rows are cleared and refilled only after all detail names load, so old rows stay visible
		// until then.
		resultJob = viewModelScope.launch {
			loadingState.value = true
			val details = sorted.map { invoice ->
				val details = invoiceRepository.queryInvoiceDetails(invoice.invoNo)
				details.map { it.detailName }
			}
			// Names with more case-insensitive query matches come first; for query "tea", "tea
			// tea" (2) sorts before "green tea" (1), and ties keep their order.
			val sortDesc = compareByDescending<String> { it.countOccurrences(uiState.query.value) }
		
			val items = uiState.results
			items.clear()
			val newItems = sorted.mapIndexed { index, invoice ->
				val detailText = details.getOrNull(index)
					?.sortedWith(sortDesc)
					?.joinToString(", ")
					?.ifBlank { null } ?: BaseActivity2.getAppContext().getString(ResourceIds2.noDetails)
		
				SearchResultItem(
					invoice.itemId.toString(),
					invoice.invoDate,
					detailText,
					"${invoice.invoSellerName}$${java.text.NumberFormat.getInstance(Locale.US).format(invoice.invoPrice)}",
					invoice
				)
			}
			items.addAll(newItems)
			emitEvent(SearchEvent.ScrollToTop)
			loadingState.value = false
		}
	}

	private fun sortInvoices(list: List<Invoice>, sortOrder: SortOrder) =
		when (sortOrder) {
			SortOrder.PriceLowToHigh -> list.sortedBy { it.invoPrice }
			SortOrder.PriceHighToLow -> list.sortedByDescending { it.invoPrice }
			SortOrder.DateNearToFar -> list.sortedByDescending { it.invoDate }
			SortOrder.DateFarToNear -> list.sortedBy { it.invoDate }
		}

	private fun selectSortOrder(order: SortOrder) {
		uiState.showSortSheet.value = false
		uiState.sortOrder.value = order
		// Re-sorts the current list so the rows follow the new order.
		buildResultItems(invoices)
		val type = when (order) {
            SortOrder.PriceLowToHigh -> "price_asc"
            SortOrder.PriceHighToLow -> "price_desc"
            SortOrder.DateNearToFar -> "date_desc"
            SortOrder.DateFarToNear -> "date_asc"
        }
		Analytics.logEvent("invoiceSearch__sort_", "type" to type)
	}

	private fun saveHistory() {
		val savedHistory = AppPreferences.invoiceSearchRecordList
		uiState.searchHistory.replaceAll(savedHistory)
	}
	
	private fun clearSearchHistory() {
        AppPreferences.invoiceSearchRecordList = emptyList()
        uiState.searchHistory.clear()
	}

	private fun scheduleSearch(c: String) {
		searchJob?.cancel()
		// A blank query cancels any pending save and records nothing.
		if (c.isBlank()) return
		searchJob = viewModelScope.launch {
			// Only a query left unchanged for one second reaches the history.
			delay(1000)
			val history = uiState.searchHistory
			// Removing first keeps each query once and moves a repeat to the front.
			history.remove(c)
			history.add(0, c)
			// Caps history at 10 by dropping the oldest entry.
			if (history.size > 10) {
				history.removeAt(history.lastIndex)
			}
			AppPreferences.invoiceSearchRecordList = uiState.searchHistory
			Analytics.logEvent(
                "invoiceSearch__search_",
                "search_term" to c,
                "count" to invoices.size
            )
		}
	}

	private fun loadSuggestions(c: String) {
		suggestionJob?.cancel()
		suggestionJob = viewModelScope.launch {
			// A blank query gives an empty list, which clears the results.
			val results = if (c.isBlank()) {
				emptyList()
			} else {
				invoiceRepository.loadInvoiceRecords(c)
			}
			buildResultItems(results)
		}
	}

	private fun submitSearch(query: String) {
		uiState.query.value = query
		// Results load at once, while the history update waits in scheduleSearch.
		loadSuggestions(query)
		scheduleSearch(query)
	}

	/**
	 * The key is escaped so characters like "." match literally; matches don't overlap, so "aa"
	 * counts 2 in "aaaa".
	 */
	private fun String.countOccurrences(key: String?): Int = Regex(Regex.escape(key.toString()), RegexOption.IGNORE_CASE).findAll(this).count()

}
