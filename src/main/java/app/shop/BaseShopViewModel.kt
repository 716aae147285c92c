/*
 * Runs reward collection for a shop screen: collectCoins fetches the result under one Mutex per
 * task id and passes each success to showExchangeResult, which posts a coin event, logs tracking
 * and publishes dialog state on uiStateFlow. The dialog's button later calls
 * navigateAfterExchange, which emits ShopDetailEffect navigation and logs the click. isCollecting
 * reads the shared lock map to tell when overlapping collections are done.
 */
package app.shop

import brivinix.ActivityLaunchScreenBinding

import analytics.Analytics
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.resources2.AppEvent
import app.resources2.ResourceIds2
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import app.model.Category2
import app.model.InvoiceTask
import app.network.result.ApiResult
import tw.com.weltedor.invoice.data.dto.message.TaskMessage
import app.invoice.repository.MissionShopRepository
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.InvoiceLogger
import tw.com.weltedor.invoice.util.InvoiceScreenRoute

abstract class BaseShopViewModel(private val missionAndShopRepository: MissionShopRepository) : ApiViewModel() {
    abstract val shopRepository: MissionShopRepository
    /**
     * Sent as the screen argument of the earn event; subclasses may override it.
     */
    open val screenName = "activity"

    /**
     * Locks keyed by task id, created on demand and never removed; a held lock means that id's
     * fetch is in flight.
     */
    private val collectingLocks = HashMap<Int, Mutex>()

    private val _uiStateFlow = MutableStateFlow(ActivityLaunchScreenBinding())
    val uiStateFlow = _uiStateFlow.asStateFlow()


    /**
     * True while any id's fetch holds its lock.
     */
    protected fun isCollecting(): Boolean {
        return if (collectingLocks.isEmpty()) {
            false
        } else {
            collectingLocks.values.any { it.isLocked }
        }
    }

    /**
     * A repeat call for an id whose fetch is pending does nothing; different ids run in parallel.
     */
    protected fun collectCoins(
        shop: InvoiceTask,
        onAllCollectingCompleted: ((InvoiceTask) -> Unit),
        onStart: (() -> Unit),
        onError: (() -> Unit)
    ) {
        val id = shop.taskId
        if (collectingLocks[id] == null) {
            collectingLocks[id] = Mutex()
        }
        viewModelScope.launch {
            // Skip when a collection for this shop is still running
            if (!collectingLocks[id]!!.tryLock()) return@launch
            onStart()
            val response = shopRepository.fetchShop(id)
            // Unlocked before isCollecting runs, so that check sees only other ids in flight: with
            // ids 3 and 5 running, whichever finishes first skips onAllCollectingCompleted and the
            // second one calls it.
            collectingLocks[id]!!.unlock()
            when (response) {
                is ApiResult.Success<*> -> {
                    val message = response.data as TaskMessage
                    if (!isCollecting()) {
                        // Prefers the refreshed task with the same id from the response, else the
                        // shop passed in.
                        onAllCollectingCompleted(message.task.firstOrNull { it.taskId == id } ?: shop)
                    }
                    showExchangeResult(
                        shop = shop,
                        inCoinCount = message.level.point,
                        outCoinTotalCount = message.InCoinAmount,
                        targetId = message.belongingId
                    )
                }

                is ApiResult.Error -> {
                    response.exception.emitError()
                    onError()
                }
            }
        }
    }

    /**
     * The coin event and earn tracking run first, so an unknown shop type still triggers them but
     * returns before any dialog state is set.
     */
    protected fun showExchangeResult(
        shop: InvoiceTask,
        inCoinCount: Int,
        outCoinTotalCount: Int,
        targetId: Int?
    ) {
        EventBus.post(AppEvent.OnCoinsUpdated(inCoinCount, outCoinTotalCount))
        shop.apply {
            trackEarnEvent(this)
            val category = Category2.fromValue(shop.type) ?: return
            // Product categories get product wording; other known categories use the item texts.
            val (buttonTxtRes, successMsgRes) = when (category) {
                Category2.SProd, Category2.MProd -> Pair(ResourceIds2.productExchangeButton, ResourceIds2.productExchangeMessage)
                else -> Pair(ResourceIds2.itemExchangeButton, ResourceIds2.itemExchangeMessage)
            }
            // A new mutableStateOf(true) makes the sheet bound to isShowing open again; the button
            // lambda gets the category the dialog passes back.
            _uiStateFlow.update {
                it.copy(
                    isShowing = mutableStateOf(true),
                    buttonRestId = buttonTxtRes,
                    messageRestId = successMsgRes,
                    category = category,

                    onButtonClick = {
                        navigateAfterExchange(it, targetId, shop.taskId)
                    },
                    onDismiss =  {
                        logShopEvent("shopDetail_exchangeSucceedClose_click_", shop.taskId)
                    }
                )
            }
        }
    }

    private fun trackEarnEvent(shop: InvoiceTask) {
        val tacking = shop.trackingLog ?: return
        InvoiceLogger.logEvent(
            "earn",
            screenName,
            tacking.target.toString(),
            tacking.audience.toString()
        )
    }

    /**
     * Any category outside the five handled returns before the click is logged; product, coupon
     * and voucher still log it when no target id exists.
     */
    private fun navigateAfterExchange(category: Category2?, targetId: Int?, id: Int) {
        when (category) {
            Category2.SProd, Category2.MProd, Category2.Coupon, Category2.Voucher -> {
                if (targetId != null) emitEvent(ShopDetailEffect.StartToTicketDetail(targetId))
            }
            Category2.Invoice -> {
                emitEvent(
                    ShopDetailEffect.NavigateToTarget(
                        InvoiceScreenRoute.ShopRecordRoute(
                            startPage = MyItemsActivity.MyItemsStartPage.DataExport
                        )
                    )
                )
            }
            Category2.Theme -> {
                emitEvent(
                    ShopDetailEffect.NavigateToTarget(
                        InvoiceScreenRoute.ShopRecordRoute(
                            startPage = MyItemsActivity.MyItemsStartPage.AppTheme
                        )
                    )
                )
            }

            else -> return
        }
        logShopEvent("shopDetail_exchangeSucceed_click_", id)
    }

    /**
     * Skips logging when id is null.
     */
    protected fun logShopEvent(eventName: String, id: Int?) {
        if(id!=null)
        Analytics.logEvent("$eventName", "item_id" to id)
    }

    /**
     * One-off navigation effects sent via emitEvent.
     */
    sealed class ShopDetailEffect : ViewEvent() {
        data class StartToTicketDetail(val belongingId: Int) : ShopDetailEffect()
        data class NavigateToTarget(val deeplinkTarget: InvoiceScreenRoute) : ShopDetailEffect()
    }
}
