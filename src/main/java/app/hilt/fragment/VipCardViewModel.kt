/*
 * Backs a membership-card list screen by holding the saved cards and a grid of hot card categories
 * as Compose state lists, and by turning UI actions into one-off navigation events. Loading starts
 * in init and again on Reset or Refresh, running the local-then-remote card load and the category
 * sync side by side. Results replace the state lists in place, so the single VipCardListUiState
 * built on first read keeps reflecting them. Category taps are tracked with Analytics before the
 * matching event is emitted.
 */
package app.hilt.fragment

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.invoice.entity.VipCardEntity
import app.invoice.repository.InvoiceRepository3 as InvoiceRepository
import analytics.Analytics
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.data.dto.message.VipCardCatesMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import java.util.Comparator

class VipCardViewModel(
    private val vipCardRepo: InvoiceRepository
) : ApiViewModel() {
    // region action and state
    sealed class VipCardAction : ViewEvent() {
        data object AddVipCard : VipCardAction()
        data class OpenVipCardDetail(val vipCard: VipCardEntity) : VipCardAction()
        data class EditVipCard(val categoryNo: String, val cardImage: String) : VipCardAction()
    }

    /**
     * Built on first read, it wraps the same list and flag objects that later loads mutate, so it
     * never needs rebuilding.
     */
    private val uiState: Lazy<VipCardListUiState> = lazy { createUiState() }
    fun getUiState(): VipCardListUiState = uiState.value

    fun dispatch(action: VipCardListUiAction) {
        when (action) {
            is VipCardListUiAction.VipCardClicked -> emitEvent(
                VipCardAction.OpenVipCardDetail(
                    action.vipCard
                )
            )
            is VipCardListUiAction.CardCategoryClicked -> handleCardAction(action.item)
            // Reset reloads with the refreshing flag left false, while Refresh raises it until
            // both loads finish.
            VipCardListUiAction.Reset -> {
                setLoading()
            }
            is VipCardListUiAction.Refresh -> {
                setLoading(bypass = true)
            }
        }
    }

    // Loads the cards and the hot card categories in parallel; the loading flag is only raised when requested.
    private fun setLoading(bypass: Boolean = false) {
        viewModelScope.launch {
            refreshingState.value = bypass
            listOf(
                async { loadCards() },
                async { syncCards() }
            ).awaitAll()
            refreshingState.value = false
        }
    }
    // endregion

    // region card list
    private val cardItems = mutableStateListOf<VipCardEntity>()
    private val refreshingState = mutableStateOf(false)

    private fun createUiState(): VipCardListUiState {
        return VipCardListUiState(
            cardItems,
            categoryItems,
            refreshingState
        )
    }

    private fun setCards(list: List<VipCardEntity>) {
        cardItems.clear()
        // Replaces the whole list sorted ascending by listNum, so listNum 3,1,2 shows as 1,2,3;
        // sortedWith is stable, so cards with equal listNum keep the repository's order.
        cardItems.addAll(list.sortedWith(CardOrderComparator()))
    }
    // endregion

    // region card category list
    private val categoryItems = mutableStateListOf<CardCategoryUiModel>()

    /**
     * Must stay below the field declarations: setLoading touches refreshingState and the lists, which
     * are only initialized above this point.
     */
    init {
        setLoading()
    }

    private suspend fun syncCards() {
        sendApiWithLoading(
            apiAction = {
                vipCardRepo.fetchRemoteInvoices()
            },
            successAction = {
                applySyncResult(it)
            }
        )
    }

    private fun applySyncResult(it: VipCardCatesMessage?) {
        // Each map key is written into its value's categoryNo, so a key "A" yields a CardItem
        // whose categoryNo is "A"; a null message gives an empty list.
        val list = it?.hotCardCatesMap.orEmpty()
            .map { (key, value) ->
                value.apply { categoryNo = key }
            }
            .toList()
        categoryItems.clear()
        categoryItems.addAll(
            list.map {
                CardCategoryUiModel.CardItem(
                    it.categoryName,
                    it.cardImage,
                    it.categoryNo.orEmpty(),
                )
            }
        )
        // The add tile always goes last, so with no categories the grid holds just this one entry.
        categoryItems.add(CardCategoryUiModel.AddCardItem)
    }

    private suspend fun loadCards() {
        // Shows locally stored cards at once; when the remote call succeeds, its list replaces
        // them.
        setCards(vipCardRepo.loadLocalInvoices())
        sendApiWithLoading(
            apiAction = {
                vipCardRepo.fetchInvoices()
            },
            successAction = {
                setCards(it)
            }
        )
    }

    private fun handleCardAction(item: CardCategoryUiModel) {
        when (item) {
            is CardCategoryUiModel.CardItem -> {
                Analytics.track("membercard_hot_add")
                emitEvent(VipCardAction.EditVipCard(item.categoryNo, item.cardImage))
            }
            CardCategoryUiModel.AddCardItem -> {
                Analytics.track("membercard_add")
                emitEvent(VipCardAction.AddVipCard)
            }
        }
    }

    internal class CardOrderComparator : Comparator<VipCardEntity> {
        /**
         * compareValues puts a null listNum before any non-null one.
         */
        override fun compare(o1: VipCardEntity, o2: VipCardEntity): Int =
            compareValues(o1.listNum, o2.listNum)
    }
    // endregion
}
