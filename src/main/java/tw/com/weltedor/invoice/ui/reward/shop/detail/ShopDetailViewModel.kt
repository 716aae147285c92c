/*
 * Drives a shop product detail screen. onAction routes screen events, and each redraw goes through
 * refreshDetail, which rebuilds the section list and the two action button states from
 * selectedProduct. The Carrier exposes those three Compose state holders. uiState4 carries a
 * confirmation dialog whose confirm callback starts the matching API call, and API responses pass
 * through applyUpdate, which swaps in the refreshed task by id, redraws and shows the result.
 * selectedProduct must be set before OnCreate, because every handler returns early while it is
 * null.
 */
package tw.com.weltedor.invoice.ui.reward.shop.detail

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.button.ConfirmButtonType
import app.dialog.DialogUiState
import app.invoice.repository.MissionShopRepository
import app.model.Action
import app.model.InvoiceTask
import app.resources.ResourceIds
import app.reward.home.InvoiceScreen
import app.shop.BaseShopViewModel
import app.shop.state.Carrier
import app.shop.state.CoinButtonState
import app.shop.state.ExchangeButtonState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tw.com.weltedor.invoice.data.dto.message.TaskMessage
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseApplication
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.InvoiceLogger
import java.text.NumberFormat
import kotlin.math.abs

class ShopDetailViewModel(private val missionAndShopRepository: MissionShopRepository) :
    BaseShopViewModel(missionAndShopRepository) {

    /**
     * One-shot effect emitted when the IB button is pressed on a task that is neither claimable
     * nor IB collect, so the screen can open the mission tab.
     */
    sealed class ShopDetailEffect : ApiViewModel.ViewEvent() {
        data object OpenMissionHomeTab : ShopDetailEffect()
    }

    override val shopRepository: MissionShopRepository get() = missionAndShopRepository

    /**
     * Set by the screen before OnCreate, then replaced, or cleared to null, whenever a refreshed
     * task list arrives.
     */
    var selectedProduct: InvoiceTask? = null
    var promoSource: InvoiceScreen? = null

    /**
     * The analytics name follows the entry screen's route when promoSource is set, and falls back
     * to the base name otherwise.
     */
    override val screenName: String get() = promoSource?.route ?: super.screenName

    /**
     * Sections are ordered info, optional description, then other details, and the list is rebuilt
     * wholesale on each refresh.
     */
    private val detailItems = mutableStateListOf<Section>()
    /**
     * Stays null until refreshActionState sets it; the loading toggles do nothing while it is
     * null, since they copy through a safe call.
     */
    private val coinButtonState = mutableStateOf<CoinButtonState?>(null)
    private val exchangeButtonState = mutableStateOf<ExchangeButtonState?>(null)

    /**
     * Built lazily once, so the Carrier always wraps these same three state objects.
     */
    private val _viewModel by lazy { Carrier(detailItems, coinButtonState, exchangeButtonState) }
    val viewModel: Carrier get() = _viewModel

    /**
     * Title and button labels are fixed here; showExchangeDialog only copies in the message, open
     * flag and callbacks.
     */
    private val _dialogUiState = MutableStateFlow(
        DialogUiState(
            titleRes = ResourceIds.shop_Detail_ExchangeTitle,
            confirmTextRes = ResourceIds.shared_button_confirm,
            cancelTextRes = ResourceIds.shared_button_cancel,
        )
    )
    val uiState4 = _dialogUiState.asStateFlow()

    /**
     * Zero, negative values and a failed format all show the "forever" text; for example, 0 gives
     * "forever" and a positive value gives yyyy/MM/dd.
     */
    private fun formatDate(epochSeconds: Long): String =
        if (epochSeconds > 0) DateUtils.formatEpochSeconds(epochSeconds, "yyyy/MM/dd")
            ?: BaseApplication.getAppContext().getString(ResourceIds.settings_forever)
        else BaseApplication.getAppContext().getString(ResourceIds.settings_forever)

    /**
     * Uses default-locale grouping, so 12345 becomes "12,345" in an English locale.
     */
    private fun formatNumber(value: Int): String =
        NumberFormat.getInstance().format(value)

    // Replaces the selected product with its refreshed copy from the list, matched by task id
    private fun updateSelectedProduct(newTasks: List<InvoiceTask>) {
        val current = selectedProduct
        val updated = newTasks.find { current != null && it.taskId == current.taskId }
        // Assigned even when nothing matches, so a list without this task id clears the selection
        // and skips the redraw.
        selectedProduct = updated
        updated?.let { refreshDetail(it) }
    }

    private fun refreshDetail(task: InvoiceTask) {
        buildDetailItems(task)
        refreshActionState(task)
    }

    /**
     * The null check applies only at launch; the !! inside the API lambda reads selectedProduct
     * again when that lambda runs.
     */
    private fun launchExchange() {
        if (selectedProduct == null) return
        viewModelScope.launch {
            setExchangeLoading(true)
            sendApiAsync(
                apiAction = { shopRepository.fetchMission(selectedProduct!!.taskId) },
                successAction = { taskMessage: TaskMessage? -> taskMessage?.let { applyUpdate(it) } }
            )
            setExchangeLoading(false)
        }
    }

    /**
     * Reached only from the IN coin dialog confirm; it calls fetchShop and toggles the coin
     * button's loading flag, not the exchange one.
     */
    private fun launchFreeCoinClaim() {
        if (selectedProduct == null) return
        viewModelScope.launch {
            setCoinLoading(true)
            sendApiAsync(
                apiAction = { shopRepository.fetchShop(selectedProduct!!.taskId) },
                successAction = { taskMessage: TaskMessage? -> taskMessage?.let { applyUpdate(it) } }
            )
            setCoinLoading(false)
        }
    }

    /**
     * Order matters: a claimable task gets the prize prompt even if its state is Collect; Collect
     * or Go tasks update both buttons; any other state gets a status text.
     */
    private fun refreshActionState(task: InvoiceTask) {
        if (task.isClaimable()) {
            showCollectPrompt(task)
        } else if (task.getTaskStateKind() == Action.Collect ||
            task.getTaskStateKind() == Action.Go) {
            updateCoinState(task)
            updateExchangeState(task)
        } else {
            showStatusMessage(task)
        }
    }

    private fun showStatusMessage(task: InvoiceTask) {
        // Only Clear and Lock have texts; other states get an empty string, and the coin button
        // keeps its previous state.
        val message = when (task.getTaskStateKind()) {
            Action.Clear -> BaseApplication.getAppContext().getString(ResourceIds.shared_button_alreadyCleared)
            Action.Lock -> BaseApplication.getAppContext().getString(ResourceIds.shared_button_unavailable)
            else -> ""
        }
        exchangeButtonState.value = ExchangeButtonState(text = message, visible = false)
    }

    private fun buildDetailItems(task: InvoiceTask) {
        with(detailItems) {
            clear()
            add(
                Section.InfoSection(
                    image = task.firstOtherImg,
                    title = task.taskTitle,
                    shopLogo = task.storeImg,
                    iNCoin = task.productPrice?.takeIf { 0 != it }?.let { abs(it).toString() },
                    iBCoin = task.point.takeIf { 0 != it }?.let { abs(it).toString() }
                )
            )
            task.description?.let { desc -> add(Section.DescriptionSection(content = desc)) }
            add(
                Section.OtherSection(
                    companyName = task.storeName?.takeIf { it.isNotBlank() },
                    exchangeDeadline = formatDate(task.endDate.toLong()),
                    expiredDate = task.priceUseExpire.toLong().takeIf { 0 < it }?.let { formatDate(it) },
                    quantityLeft = if (task.countDown == 0 && task.limit == 0) BaseApplication.getAppContext().getString(ResourceIds.shop_Detail_ComingSoon)
                    else "${formatNumber(task.countDown)}/${formatNumber(task.limit)}"
                )
            )
        }
    }

    private fun showCollectPrompt(task: InvoiceTask) {
        // Repeats the caller's check so the method also works when called on its own.
        if (!task.isClaimable()) return

        val message = when (task.getTaskStateKind()) {
            Action.Clear -> BaseApplication.getAppContext().getString(ResourceIds.shop_Detail_Clear)
            Action.Collect -> BaseApplication.getAppContext().getString(ResourceIds.shop_Detail_Collect)
            else -> return
        }

        // The Clear text is set but stays invisible; only Collect shows the prize button.
        exchangeButtonState.value = ExchangeButtonState(
            text = message,
            visible = task.getTaskStateKind() == Action.Collect,
            buttonType = ConfirmButtonType.Prize
        )
    }

    private fun setExchangeLoading(loading: Boolean) {
        exchangeButtonState.value = exchangeButtonState.value?.copy(loading = loading)
    }

    private fun updateExchangeState(task: InvoiceTask) {
        // Tasks without points leave the exchange button state as it was.
        if (!task.hasPoint()) return
        // True only when an exchange method is set and it is not IB collect; with IB collect the
        // text is the point magnitude.
        val hidden = task.exchangeMethod != null && !task.exchangeMethod.isIBCollect()
        val text = if (task.exchangeMethod?.isIBCollect() == true) abs(task.point).toString()
                    else BaseApplication.getAppContext().getString(ResourceIds.shop_Detail_GoExchange)

        exchangeButtonState.value = ExchangeButtonState(
            text = text,
            visible = true,
            hidden = !hidden,
            dark = hidden
        )
    }

    private fun updateCoinState(task: InvoiceTask) {
        if (!task.hasPrice()) return
        // The price is shown and the button enabled only for IN collect; otherwise the generic
        // label appears and the button is disabled.
        val text =
            if (task.exchangeMethod?.isINCollect() == true) abs(task.productPrice!!).toString()
            else BaseApplication.getAppContext().getString(ResourceIds.shop_Detail_CoinExchange)

        coinButtonState.value = CoinButtonState(
            text = text,
            enabled = task.exchangeMethod?.isINCollect() ?: false
        )
    }

    private fun setCoinLoading(loading: Boolean) {
        coinButtonState.value = coinButtonState.value?.copy(loading = loading)
    }

    private fun applyUpdate(taskMessage: TaskMessage) {
        updateSelectedProduct(taskMessage.task)
        // The selection is refreshed first, so the result uses the new task; if the response lacks
        // the task, no result is shown.
        val product = selectedProduct ?: return

        showExchangeResult(
            shop = product,
            inCoinCount = taskMessage.level.point,
            outCoinTotalCount = taskMessage.InCoinAmount,
            targetId = taskMessage.belongingId
        )
    }

    /**
     * Runs on OnCreate; trackCollectDetail logs only when the selected task is in the Collect
     * state.
     */
    private fun refreshCurrentItem() {
        selectedProduct?.let { refreshDetail(it) }
        trackCollectDetail()
    }

    private fun onCoinFreeClick() {
        val product = selectedProduct ?: return
        // On completion the single returned task is fed back through onShopProductsLoaded to
        // redraw, while start and error drive the exchange button's loading flag.
        collectCoins(
            shop = product,
            onAllCollectingCompleted = {
                onFreeCoinDone()
                onShopProductsLoaded(listOf(it))
            },
            onStart = ::onFreeCoinLoading,
            onError = ::onFreeCoinDone
        )
        // Logged right after collectCoins is called, not when collection finishes.
        trackEvent("shopDetail_coinFree_click_")
    }

    private fun onShopProductsLoaded(products: List<InvoiceTask>) {
        updateSelectedProduct(products)
    }

    private fun onFreeCoinLoading() {
        setExchangeLoading(true)
    }

    private fun onFreeCoinDone() {
        setExchangeLoading(false)
    }

    private fun onExchangeClick() {
        val product = selectedProduct ?: return

        // Claimable comes first, then IB collect opens the confirmation dialog, and any other task
        // sends the user to the mission tab.
        when {
            product.isClaimable() -> onCoinFreeClick()

            product.exchangeMethod?.isIBCollect() == true -> {
                showExchangeDialog(
                    price = abs(product.point).toString(),
                    title = product.taskTitle,
                    onConfirm = ::onExchangeConfirmed
                )
                trackEvent("shopDetail_coinExchange_click_")
            }

            else -> {
                emitEvent(ShopDetailEffect.OpenMissionHomeTab)
                trackEvent("shopDetail_coinInsufficient_click_")
            }
        }
    }

    private fun onExchangeConfirmed() {
        launchExchange()
    }

    private fun onCoinExchangeClick() {
        val product = selectedProduct ?: return

        // Taps are ignored unless the exchange method is IN collect.
        if (product.exchangeMethod?.isINCollect() != true) return

        showExchangeDialog(
            price = abs(product.productPrice ?: 0).toString(),
            title = product.taskTitle,
            onConfirm = ::onCoinExchangeConfirmed
        )
        trackEvent("shopDetail_iNCoinExchange_click_")
    }

    private fun onCoinExchangeConfirmed() {
        launchFreeCoinClaim()
    }

    private fun trackPageView() {
        Analytics.logPageView("shopDetail__pageview_")
    }

    private fun trackEvent(key: String) {
        logShopEvent(key, selectedProduct?.taskId)
    }

    private fun showExchangeDialog(
        price: String,
        title: String?,
        onConfirm: () -> Unit
    ) {
        _dialogUiState.apply {
            update {
                it.copy(
                    openDialog = mutableStateOf(true),
                    message = BaseApplication.getAppContext().getString(ResourceIds.shop_Detail_CoinExchangeMessage, price, title),
                    onConfirm = { onExchangeDialogConfirm(onConfirm) },
                    onCancel = ::onExchangeDialogCancel,
                )
            }
        }
    }

    private fun onExchangeDialogConfirm(onConfirm: () -> Unit) {
        onConfirm()
        trackEvent("shopDetail_exchangeConfirm_click_")
    }

    private fun onExchangeDialogCancel() {
        trackEvent("shopDetail_exchangeCancel_click_")
    }

    private fun trackCollectDetail() {
        if (selectedProduct?.getTaskStateKind() == Action.Collect) {
            // Logs only when the task is in Collect state and carries a trackingLog, passing its
            // target and audience.
            selectedProduct?.trackingLog?.let {
                InvoiceLogger.logEvent(
                    "detail",
                    screenName,
                    it.target.toString(),
                    it.audience.toString()
                )
            }
        }
    }

    /**
     * Single entry point for screen events: OnCreate rebuilds the view, OnResume logs a page view,
     * and the two button events map to their click handlers.
     */
    fun onAction(action: ShopDetailEvent) {
        when (action) {
            is ShopDetailEvent.OnCreate -> refreshCurrentItem()
            is ShopDetailEvent.OnInCoinButtonClick -> onCoinExchangeClick()
            is ShopDetailEvent.OnIbActionButtonClick -> onExchangeClick()
            is ShopDetailEvent.OnResume -> trackPageView()
        }
    }
}
