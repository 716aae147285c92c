/*
 * Builds a paged list of ticket items and exposes it as a read-only state flow, then reacts to
 * actions from the list. The init block collects a Pager over MyItemsPagingSource for the Ticket
 * start page and stores each PagingData in mutableState, which uiState exposes. Coupon clicks emit
 * a navigation event and log analytics. Select actions rewrite the current PagingData through
 * selectItem.
 */
package tw.com.weltedor.invoice.ui.myitems

import analytics.Analytics
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.map
import app.myitems.pagingConfig
import app.myitems.TicketUiModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.invoice.repository.InvoiceRepository2
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class MyItemsViewModel3(
    private val memberRepository: InvoiceRepository2
) : ApiViewModel() {

    sealed class MyItemsEvent : ViewEvent() {
        data class StartToMyItemInfo(val belongingId: Int) : MyItemsEvent()
    }

    /**
     * Starts empty, so collectors of uiState see no items until the Pager emits its first page.
     */
    private val mutableState = MutableStateFlow<PagingData<TicketUiModel>>(PagingData.empty())

    val uiState: StateFlow<PagingData<TicketUiModel>> = mutableState.asStateFlow()

    init {
        viewModelScope.launch {
            Pager(pagingConfig, pagingSourceFactory = {
                MyItemsPagingSource(
                    MyItemsActivity.MyItemsStartPage.Ticket,
                    memberRepository)
            }).flow.map { it.map { item -> item as TicketUiModel } }.cachedIn(viewModelScope).collect {
                mutableState.value = it
            }
        }
    }

    fun onAction(action: MyItemUiAction) {
        when (action) {
            is ItemAction.CouponClickAction -> {
                // The navigation event is emitted for every clicked item, but analytics is logged
                // only when the item is a TicketUiModel.
                emitEvent(MyItemsEvent.StartToMyItemInfo(action.item.belongingId))
                when (val item = action.item) {
                    is TicketUiModel -> {
                        Analytics.logEvent(
                            "myitem_coupon_click_",
                            "product_id" to item.productId
                        )
                    }
                }
            }

            is MyItemsTicketAction.SelectItemAction -> {
                selectItem(action.position)
            }

            else -> {}
        }
    }

    // Clears the status tag of the item whose belongingId matches the given position
    private fun selectItem(position: Int) {
        mutableState.update { pagingData ->
            pagingData.map {
                when {
                    // The position is matched against belongingId, not a list index, so position
                    // 42 clears the tags on every item whose belongingId is 42.
                    it.belongingId == position -> {
                        // The detail page reported the info as sent, so the item's status tag goes.
                        it.copy(tagStringRes = null, tagColor = null, tagTextColorRes = null)
                    }

                    else -> it
                }
            }
        }
    }

}
