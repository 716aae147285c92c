/*
 * Holds the state for a coin record screen with two lists, earned coins and used coins, fetched
 * page by page from PhoneRepository. loadFirstPage clears paging and lists, then handleLoaded or
 * handleError fills the header text, total amount, both lists and the empty-state value.
 * loadNextPage appends further pages until totalPages is reached. All of these are Compose state
 * objects bundled once into a RecordUiState, so the UI redraws as they change. onAction routes UI
 * events, and the selected filter decides which list drives the empty state.
 */
package tw.com.weltedor.invoice.ui.coinrecord.incoin

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.coin.CoinRecord
import app.coinhistory.RecordUiModel
import app.coinhistory.RecordUiState
import app.ui.empty.EmptyType
import app.invoice.repository.PhoneRepository
import app.resources2.ResourceIds2
import tw.com.weltedor.invoice.data.dto.message.IBCoinListMessage
import tw.com.weltedor.invoice.data.util.NetworkErrorException
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.DateUtils

class InCoinViewModel(private val iNCoinRepo: PhoneRepository) : ApiViewModel() {
    /**
     * Effects sent through emitEvent; OpenWeb asks the UI to open the given web address.
     */
    sealed class InCoinEffect : ApiViewModel.ViewEvent() {
        data class OpenWeb(val url: String) : InCoinEffect()
    }

    /**
     * Pages are 1-based. currentPage is the last page loaded and totalPages comes from the
     * server's page info; resetPaging sets both back to 1.
     */
    private var currentPage = 1
    private var totalPages = 1

    /**
     * Lazy so createState runs on the first getState call; built eagerly here, it would read the
     * state fields declared below before Kotlin has initialized them.
     */
    private val uiState: Lazy<RecordUiState> = lazy {
        createState()
    }
    fun getState(): RecordUiState {
        return uiState.value
    }

    private val totalAmountText = mutableStateOf("-")
    /**
     * Built during construction, so the app context from BaseActivity2 must already be available
     * when this view model is created.
     */
    private val headerText = mutableStateOf(formatHeader())

    private val items = mutableStateListOf<RecordUiModel>()
    private val extraItems = mutableStateListOf<RecordUiModel>()

    private val loading = mutableStateOf(false)
    private val refreshing = mutableStateOf(false)
    /**
     * Null means the lists are shown; otherwise it holds the empty screen type, either an error
     * from setErrorState or the filter's descriptor when its list is empty.
     */
    private val _errorState = mutableStateOf<EmptyType?>(null)

    private var filter: CoinAction = CoinAction.EarnedCoin
    /**
     * Recomputes the empty state for the selected tab. A network or system error is left in place
     * so switching tabs does not hide it; only null or NoRecord gets replaced.
     */
    private fun applyFilter() {
        if (_errorState.value != null && _errorState.value !is EmptyType.NoRecord) {
            return
        }
        val target = when (filter) {
            CoinAction.EarnedCoin -> items
            CoinAction.UseCoin -> extraItems
        }

        updateErrorState(target, filter)
    }

    private fun clearLists() {
        items.clear()
        extraItems.clear()
    }

    /**
     * A null or blank amount or date each becomes " - "; a given date first has its separators
     * normalized by DateUtils.
     */
    private fun formatHeader(amount: String? = null, date: String? = null): String {
        return BaseActivity2.getAppContext().getString(
            ResourceIds2.HEADER_FORMAT,
            amount?.takeIf { it.isNotBlank() } ?: " - ",
            date?.takeIf { it.isNotBlank() }?.let { DateUtils.normalizeDateSeparator(it) } ?: " - "
        )
    }

    /**
     * A refresh drives the pull-to-refresh flag and a normal load drives the full-screen loading
     * flag, so exactly one is true until hideLoading runs.
     */
    fun loadFirstPage(isRefresh: Boolean = false) {
        loading.value = !isRefresh
        refreshing.value = isRefresh

        // Lists and error are cleared before the request, so old data is gone while it runs.
        resetPaging()

        sendApiWithLoading(
            showLoading = false,
            apiAction = { iNCoinRepo.fetchByIndex() },
            errorAction = ::handleError,
            successAction = { handleLoaded(it as IBCoinListMessage) }
        )
    }

    /**
     * Header and amount go back to placeholders and the empty state shows the error type.
     */
    private fun handleError(exception: Exception) {
        exception.emitError()
        resetHeader()
        setErrorState(exception)
        hideLoading()
    }

    /**
     * Replaces both lists with page one, then applyFilter sets the empty state for the selected
     * tab.
     */
    private fun handleLoaded(data: IBCoinListMessage) {
        totalPages = data.pageInfo.totalPages

        headerText.value = formatHeader(
            amount = data.ibCoinExpire.expirePoint.toString(),
            date = data.ibCoinExpire.expireDate
        )
        totalAmountText.value = data.ibCoinTotal.toString()
        setItems(data.collectRecords.toLabeledItems())
        setExtraItems(data.usedRecords.toItems())
        applyFilter()
        hideLoading()
    }

    fun loadNextPage() {
        // Stops after the last page: with currentPage 3 and totalPages 3, 4 > 3 returns at once.
        if (currentPage + 1 > totalPages) return
        // Skip while another request is still running
        if (loadingState.value) return

        sendApiWithLoading(
            apiAction = { iNCoinRepo.fetchByIndex(currentPage + 1) },
            successAction = { appendPage(it as IBCoinListMessage) }
        )
    }

    /**
     * currentPage advances only on success, so a failed request asks for the same page next time.
     * items + ... builds a new list first, so clearing items inside setItems keeps the old
     * records.
     */
    private fun appendPage(data: IBCoinListMessage) {

        currentPage++
        setItems(items + data.collectRecords.toLabeledItems())
        setExtraItems(extraItems + data.usedRecords.toItems())
    }

    private fun resetPaging() {
        clearLists()
        _errorState.value = null
        totalPages = 1
        currentPage = 1
    }

    private fun hideLoading() {
        loading.value = false
        refreshing.value = false
    }

    /**
     * Earned records get a description built from pointSource, while toItems gives used records
     * none; gtime is converted to Long for time.
     */
    private fun List<CoinRecord>.toLabeledItems(): List<RecordUiModel> {
        return map { record ->
            RecordUiModel(
                id = record.pidx,
                imageUrl = record.image,
                title = record.title,
                time = record.gtime.toLong(),
                point = record.point,
                description = BaseActivity2.getAppContext().getString(
                    ResourceIds2.ITEM_POINT_SOURCE_FORMAT,
                    record.pointSource.toString()
                )
            )
        }
    }

    private fun List<CoinRecord>.toItems(): List<RecordUiModel> {
        return map { record ->
            RecordUiModel(
                id = record.pidx,
                imageUrl = record.image,
                title = record.title,
                time = record.gtime.toLong(),
                point = record.point,
            )
        }
    }

    private fun createState() = RecordUiState(
        point = totalAmountText,
        expireText = headerText,
        earnedCoinList = items,
        usedCoinList = extraItems,
        isLoading = loading,
        isRefreshing = refreshing,
        emptyType = _errorState
    )

    /**
     * Clears and refills the same state list instead of replacing it, since createState handed
     * this exact instance to RecordUiState.
     */
    private fun setItems(new: List<RecordUiModel>) {
        items.clear()
        items.addAll(new)
    }

    private fun setErrorState(exception: Exception) {
        // NetworkErrorException maps to NoNetWork; any other exception maps to SystemError.
        _errorState.value = if (exception is NetworkErrorException) {
            EmptyType.NoNetWork()
        } else {
            EmptyType.SystemError()
        }
    }

    private fun resetHeader() {
        totalAmountText.value = "-"

        headerText.value = formatHeader()
    }

    private fun updateErrorState(targetList: List<RecordUiModel>, action: CoinAction) {
        if (targetList.isEmpty()) {
            _errorState.value = action.descriptor
        } else {
            _errorState.value = null
        }
    }

    private fun setExtraItems(new: List<RecordUiModel>) {
        extraItems.clear()
        extraItems.addAll(new)
    }

    /**
     * A filter change only recomputes the empty state from lists already loaded, without a new
     * request.
     */
    fun onAction(action: AnalysisState) {
        when (action) {
            AnalysisState.LoadNextPage -> loadNextPage()
            AnalysisState.CarrierItem -> {
                emitEvent(
                    InCoinEffect.OpenWeb("https://coin-help.example/app/inindex.html")
                )
            }
            AnalysisState.Refresh -> {
                loadFirstPage(true)
            }
            is AnalysisState.FilterChanged -> {
                filter = action.filter
                applyFilter()
            }
        }
    }
}
