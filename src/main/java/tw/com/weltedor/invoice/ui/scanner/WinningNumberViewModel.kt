/*
 * Holds the winning-number screen state, built from prize entities that ManualPrizeLoader groups
 * by term key. onAction is the single entry point. Load results and reloads go through
 * handleResult, which selects the newest term. Period clicks re-run updateSelection for the tapped
 * index, and page views log an analytics event. Term order is derived each time by sorting the map
 * keys descending, so index 0 is the largest key. Click indices must match that order in
 * selectableNumbers. A failed load shows the no-record empty state only when no periods are listed
 * yet.
 */
package tw.com.weltedor.invoice.ui.scanner

import scan.PrizeItem
import scan.ScreenState
import scan.SelectableNumber
import analytics.Analytics
import androidx.lifecycle.viewModelScope
import app.invoice.entity.PrizeEntity
import app.invoice.repository.PrizeRepository
import app.model3.YearMonth2
import app.resources2.ResourceIds2
import app.ui.empty.EmptyType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.HttpStatusRanges
import tw.com.weltedor.invoice.util.InvoiceHelper
import tw.com.weltedor.invoice.util.PrizeTier

class WinningNumberViewModel(
    private val prizeRepository: PrizeRepository,
    private val invoiceUtil: InvoiceHelper
) : ApiViewModel() {

    /**
     * Its prizesByTerm cache backs prizeMap, so PeriodClicked reads terms from here, not from the
     * state.
     */
    private val repository = ManualPrizeLoader(prizeRepository, invoiceUtil)

    sealed class UiEvent : ViewEvent() {
        data class ShowSnackBar(val message: String) : UiEvent()
    }

    private val _state = MutableStateFlow(ScreenState())
    val uiState = _state.asStateFlow()

    val prizeMap: Map<Int, List<PrizeEntity>>
        get() = repository.prizesByTerm

    suspend fun fetchPrizeResult(isPrevBoolOf: Boolean ) =
        repository.loadPrizes(isPrevBoolOf)

    fun onAction(action: WinningInvoiceNumberAction) {
        when (action) {
            is WinningInvoiceNumberAction.ResultLoaded -> handleResult(action.result)
            is WinningInvoiceNumberAction.Reload ->    viewModelScope.launch {
                    val result = fetchPrizeResult(false)
                    handleResult(result)

            }
            is WinningInvoiceNumberAction.PeriodClicked -> {
                // Same descending order handleResult uses, so the tapped index maps to the same
                // term; keys {1, 3, 2} give [3, 2, 1].
                val prizeNumberList = prizeMap.keys.sorted().reversed().map { YearMonth2(it) }
                val arrayList = _state.value.selectableNumbers
                val selectedItem = arrayList.getOrNull(action.index)
                // Analytics is logged only when the tapped period was not already selected, but
                // the selection is rebuilt either way.
                if (selectedItem != null && !selectedItem.selected) {
                rJosnData(prizeNumberList[action.index].yyymm)
                }
                // A term missing from the map passes null, which buildPrizeItems turns into an
                // empty list.
                updateSelection(action.index, prizeNumberList, prizeMap[prizeNumberList[action.index].yyymm])
            }


            WinningInvoiceNumberAction.PageView -> pageJsonData()

        }
    }

    private fun handleResult(result: ManualPrizeLoader.PrizeLoadResult) {
        when (result) {
            is ManualPrizeLoader.PrizeLoadResult.Error -> {
                // Periods already shown stay visible on a later failure; the snackbar is sent only
                // when the exception has a message.
                if (_state.value.selectableNumbers.isEmpty()) {
                    showError()
                }

                result.exception.message?.let { emitEvent(UiEvent.ShowSnackBar(it)) }
            }

            is ManualPrizeLoader.PrizeLoadResult.Success -> {
                val mapPurpose = result.prizeEntityList
                // An empty map shows the empty state and leaves the previous periods and prizes in
                // place.
                if (mapPurpose.keys.isEmpty()) {
                    showError()
                    return
                }
                val prizeNumberList = mapPurpose.keys.sorted().reversed()

                val invoiceNumberList = prizeNumberList.map { YearMonth2(it) }

                // The newest term (largest key) is preselected.
                val prizeInvoiceMap = mapPurpose[invoiceNumberList[0].yyymm]

                updateSelection(0, invoiceNumberList, prizeInvoiceMap)
            }
        }
    }

    /**
     * Ranks 1000W as 1, 200W as 2, 20W as 3 and every other tier as 4. Equal ranks keep their
     * input order, because sortWith on a MutableList is stable.
     */
    class PrizeTierComparator : Comparator<PrizeItem> {
        override fun compare(o1: PrizeItem, o2: PrizeItem): Int {
            val prize1 = when (o1.tier) {
                PrizeTier.PRIZE_1000W -> 1
                PrizeTier.PRIZE_200W -> 2
                PrizeTier.PRIZE_20W -> 3
                else -> 4
            }
            val prize2 = when (o2.tier) {
                PrizeTier.PRIZE_1000W -> 1
                PrizeTier.PRIZE_200W -> 2
                PrizeTier.PRIZE_20W -> 3
                else -> 4
            }
            return prize1.compareTo(prize2)
        }

    }
    private fun updateSelection(index: Int, list: List<YearMonth2>, inList: List<PrizeEntity>?) {

        // The index must lie within the list, or this throws.
        val selectedItem = list[index]
        val dateRange = invoiceUtil.getDateRange(selectedItem.yyymm)

        _state.update { state ->
            state.copy(
                selectableNumbers = list.mapIndexed { i, n ->
                    SelectableNumber(
                        InvoiceHelper.formatTerm(n.month),
                        i == index
                    )
                },
                prizeItems = buildPrizeItems(inList),
                period = dateRange,
                emptyType = null // clear error/no-record state
            )
        }
    }


    /**
     * Returns an empty list for null input. A non-null list, even an empty one, yields its ranked
     * entries followed by the five default tiers.
     */
    private fun buildPrizeItems(estmond: List<PrizeEntity>?): List<PrizeItem> {
        var prizeItems: MutableList<PrizeItem>? = null
        if (estmond != null) {
            val mutableList20w = estmond.mapNotNull {
                val prize = it.prize_type
                when {
                    // The first matching range wins, and a prize_type outside all three ranges is
                    // dropped by mapNotNull.
                    prize in HttpStatusRanges.getInformationalRange() -> {
                        PrizeItem(
                            ResourceIds2.PRIZE_IMAGE_1000W,
                            ResourceIds2.TEXT_STYLE_1000W,
                            it.invo_no,
                            PrizeTier.PRIZE_1000W
                        )
                    }

                    prize in HttpStatusRanges.getSuccessRange() -> {
                        PrizeItem(
                            ResourceIds2.PRIZE_IMAGE_200W,
                            ResourceIds2.TEXT_STYLE_200W,
                            it.invo_no,
                            PrizeTier.PRIZE_200W
                        )
                    }

                    // 20W items start without image or style; only the first one gets them after
                    // sorting.
                    prize in HttpStatusRanges.getRedirectRange() -> {
                        PrizeItem(
                            prizeImage = null,
                            textStyle = null,
                            number = it.invo_no,
                            tier = PrizeTier.PRIZE_20W
                        )
                    }

                    else -> {
                        null
                    }

                }
            }.toMutableList()

            // Example: [20W a, 1000W b, 20W c] sorts to [b, a, c], and a then receives the 20W
            // image and text style.
            mutableList20w.sortWith(PrizeTierComparator())
            // The first 20W entry gets its own image and text style
            mutableList20w.indexOfFirst { it.tier == PrizeTier.PRIZE_20W }
                .takeIf { it != -1 }?.let { index ->
                    val item20w = mutableList20w[index]
                    mutableList20w[index] = item20w.copy(
                        prizeImage = ResourceIds2.PRIZE_IMG_20W_TWO,
                        textStyle = ResourceIds2.TEXT_STYLE_20W_TWO
                    )
                }

            // Defaults are appended after sorting, so they always follow the ranked entries in the
            // fixed order 4W, 1W, 4000, 1000, 200.
            mutableList20w.addAll(defaultPrizes())
            prizeItems = mutableList20w

        }

        return prizeItems ?: emptyList()
    }

    /**
     * Labels are read from the app context on every call, so they follow the current resources.
     */
    private fun defaultPrizes() = listOf(
        PrizeItem(ResourceIds2.PRIZE_4W, ResourceIds2.TEXT_STYLE_4W
            , BaseActivity2.getAppContext().getString(ResourceIds2.CODE_4W), PrizeTier.PRIZE_4W),
        PrizeItem(ResourceIds2.PRIZE_1W, ResourceIds2.TEXT_STYLE_1W
            , BaseActivity2.getAppContext().getString(ResourceIds2.CODE_1W), PrizeTier.PRIZE_1W),
        PrizeItem(ResourceIds2.PRIZE_4000, ResourceIds2.TEXT_STYLE_4000
            , BaseActivity2.getAppContext().getString(ResourceIds2.CODE_4000), PrizeTier.PRIZE_4000),
        PrizeItem(ResourceIds2.PRIZE_1000, ResourceIds2.TEXT_STYLE_1000
            , BaseActivity2.getAppContext().getString(ResourceIds2.CODE_1000), PrizeTier.PRIZE_1000),
        PrizeItem(ResourceIds2.PRIZE_200, ResourceIds2.TEXT_STYLE_200
            , BaseActivity2.getAppContext().getString(ResourceIds2.CODE_200), PrizeTier.PRIZE_200)
    )


    /**
     * Only emptyType changes; the periods and prize items already in the state are kept.
     */
    private fun showError() {
        _state.update { it.copy(emptyType =  EmptyType.NoRecord(
            ResourceIds2.ERR_NOT_LOGIN,
            ResourceIds2.SCAN_QR_CODE_MSG
        ), ) }
    }

    private fun rJosnData(period: Int) {
       // isCurrentTerm picks whether the click is logged as a current-period or a previous-period
       // event.
       when (InvoiceHelper.isCurrentTerm(period)) {
            true -> Analytics.logEvent("winningNumber_currentPeriod_click_")
            else -> Analytics.logEvent("winningNumber_previousPeriod_click_")
        }
    }


    private fun pageJsonData() {
        Analytics.logEvent("winningNumber__pageview_")
    }

}
